package com.seltedor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.AuthApi
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(onGoogleLogin: (String, String?) -> Unit, onRegister: () -> Unit) {
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    AuthColumn("Вход") {
        AuthField(email, { email = it }, "Email")
        AuthField(password, { password = it }, "Пароль", secret = true)
        error?.let { Text(it, color = Color(0xFFC0392B), fontSize = 13.sp) }
        AuthButton(if (busy) "Подождите…" else "Войти") {
            if (!busy) scope.launch {
                busy = true
                val r = AuthApi.login(email, password)
                busy = false
                // The login answer carries no name: the part of the email before '@' stands in.
                if (r.ok) onGoogleLogin(email.substringBefore('@'), r.token) else error = r.error
            }
        }
        AuthLink("Нет аккаунта? Регистрация", onRegister)
    }
}
