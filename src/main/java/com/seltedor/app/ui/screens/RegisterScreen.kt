package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.AuthApi
import com.seltedor.app.data.AuthConfig
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.leafGreen
import com.seltedor.app.ui.theme.mutedText
import com.seltedor.app.ui.theme.sageGreen
import kotlinx.coroutines.launch

@Composable
fun RegisterScreen(
    role: String,
    onRegistered: (String, String?) -> Unit,
    onLoginRequested: () -> Unit,
    onOauth: (String) -> Unit,
) {
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    AuthColumn(if (role == "teacher") "Регистрация преподавателя" else "Регистрация") {
        AuthField(name, { name = it }, "Имя")
        AuthField(email, { email = it }, "Email")
        AuthField(password, { password = it }, "Пароль", secret = true)
        error?.let { Text(it, color = Color(0xFFC0392B), fontSize = 13.sp) }
        AuthButton(if (busy) "Подождите…" else "Создать аккаунт") {
            if (!busy) scope.launch {
                busy = true
                val r = AuthApi.signup(name, email, password, role)
                busy = false
                if (r.ok) onRegistered(name, r.token) else error = r.error
            }
        }
        // The provider page exists only with the server; in demo mode there is nothing to open.
        if (AuthConfig.enabled) {
            AuthButton("Войти через Google", light = true) { onOauth("google") }
        }
        AuthLink("Уже есть аккаунт? Войти", onLoginRequested)
    }
}

/** Shared frame of the registration and login forms. */
@Composable
internal fun AuthColumn(title: String, content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxSize().background(gardenBackground()).imePadding().verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Spacer(Modifier.height(48.dp))
        Text(title, color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        Text("Оранжерея Души", color = mutedText, fontSize = 14.sp)
        Spacer(Modifier.height(8.dp))
        content()
        Spacer(Modifier.height(40.dp))
    }
}

@Composable
internal fun AuthField(value: String, onChange: (String) -> Unit, label: String, secret: Boolean = false) {
    OutlinedTextField(
        value = value, onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        shape = RoundedCornerShape(14.dp),
        colors = creamFieldColors(),
    )
}

/** Text fields on cream cards: the forms, the journal and the chat input. */
@Composable
internal fun creamFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedContainerColor = creamCard,
    unfocusedContainerColor = creamCard,
    focusedBorderColor = sageGreen,
    unfocusedBorderColor = Color(0x33000000),
)

@Composable
internal fun AuthButton(text: String, light: Boolean = false, onClick: () -> Unit) {
    val shape = RoundedCornerShape(14.dp)
    Box(
        Modifier.fillMaxWidth().softShadow(shape, 4.dp).clip(shape)
            .background(if (light) creamCard else deepGreen)
            .bounceClick(onClick).padding(vertical = 15.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = if (light) deepGreen else cream, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
internal fun AuthLink(text: String, onClick: () -> Unit) {
    Text(
        text,
        Modifier.fillMaxWidth().bounceClick(onClick).padding(vertical = 10.dp),
        color = leafGreen, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
    )
}
