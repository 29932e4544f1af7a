/*
 * Builds the whole app inside the theme: it creates one AppViewModel and one Session, picks the
 * start route from the session's flags, and declares every screen in a single NavHost. Each route
 * helper is built once per nav controller and receives the view model, the session or the
 * controller it needs, so every screen moves to another screen only through nav. Below the host,
 * an effect reloads the account's server data when the session token changes. A bottom bar for the
 * three tabs is drawn over the host only while the current route is one of them.
 */
package com.seltedor.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.SelfImprovement
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.AuthConfig
import com.seltedor.app.data.Session
import com.seltedor.app.ui.screens.ProgressScreen
import com.seltedor.app.ui.screens.SearchScreen
import com.seltedor.app.ui.theme.SelteDorTheme
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.mutedText

/** Top-level screens under the bottom bar: route, label, icon. */
private val tabs: List<Triple<String, String, ImageVector>> = listOf(
    Triple("home", "Главная", Icons.Default.Home),
    Triple("practices", "Практики", Icons.Default.SelfImprovement),
    Triple("progress", "Профиль", Icons.Default.Person),
)

/**
 * Root composable of the app; every route, the shared view model and the session are created here
 * and handed down.
 */
@Composable
fun AppRoot() {
    SelteDorTheme {
        val context = LocalContext.current
        // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so it
        // outlives configuration changes, and every route below gets this same object.
        val viewModel: AppViewModel = viewModel()
        // Built from the application context, which outlives the activity, and remembered so the
        // composition keeps a single Session.
        val session = remember { Session(context.applicationContext) }
        // Read once: later changes of the flags navigate on their own.
        val start = remember {
            // The order of checks matters: an unregistered user goes to "role" even if onboarded
            // is set, and a registered but not onboarded user goes to "onboarding".
            when {
                !session.registered -> "role"
                !session.onboarded -> "onboarding"
                else -> "home"
            }
        }
        // Keyed on the start, so the recreate after the OAuth sign-in starts anew from it instead
        // of restoring the signed-out back stack; an unchanged start restores it.
        val nav = key(start) { rememberNavController() }
        // Every route object is remembered against nav, so a new controller (after the start
        // changes) gets routes bound to it rather than to the old one.
        val home = remember(nav) { HomeRoute(viewModel, nav) }
        val login = remember(nav) { LoginRoute(session, nav) }
        val practices = remember(nav) { PracticesRoute(nav) }
        val category = remember(nav) { CategoryRoute(viewModel, nav) }
        val practice = remember(nav) { PracticeDetailRoute(viewModel, nav) }
        val courses = remember(nav) { CoursesRoute(viewModel, nav) }
        val course = remember(nav) { CourseDetailRoute(viewModel, nav) }
        val shop = remember(nav) { ShopRoute(nav) }
        val radio = remember(nav) { RadioRoute(nav) }
        val schedule = remember(nav) { ScheduleRoute(viewModel, nav) }
        val onboarding = remember(nav) { OnboardingRoute(session, nav) }
        val notifications = remember(nav) { NotificationsRoute(viewModel, nav) }
        val teachers = remember(nav) { TeachersRoute(nav) }
        val teacherProfile = remember(nav) { TeacherProfileRoute(nav) }
        val teacherCabinet = remember(nav) { TeacherCabinetRoute(nav) }
        val admin = remember(nav) { AdminRoute(nav) }

        Box(Modifier.fillMaxSize()) {
            // startDestination is always one of "role", "onboarding" or "home", and all three are
            // declared below.
            NavHost(nav, startDestination = start, modifier = Modifier.fillMaxSize()) {
                // RoleSelectDestination and RegisterDestination take the back stack entry, from
                // which the {role} argument of the register route is read.
                composable("role") { RoleSelectDestination(nav, it) }
                composable("register/{role}") { RegisterDestination(session, nav, context, it) }
                // Content is called with the route object as receiver and is given the back stack
                // entry.
                composable("login") { with(login) { Content(it) } }
                // Route objects such as this one are invoked with the AnimatedContentScope of the
                // destination and its back stack entry.
                composable("onboarding") { onboarding(this, it) }
                composable("home") { with(home) { Content(it) } }
                composable("practices") { with(practices) { Content(it) } }
                // The {id} path argument reaches the route through the back stack entry.
                composable("category/{id}") { with(category) { invoke(it) } }
                composable("practice/{id}") { with(practice) { invoke(it) } }
                // The profile tab is built inline; each callback pushes a destination declared in
                // this graph.
                composable("progress") {
                    ProgressScreen(
                        viewModel = viewModel,
                        session = session,
                        onOpenPractice = { id -> nav.navigate("practice/$id") },
                        onOpenChats = { nav.navigate("chats") },
                        onOpenSettings = { nav.navigate("settings") },
                        onOpenTeacherCabinet = { nav.navigate("teacher-cabinet") },
                        onOpenAdmin = { nav.navigate("admin") },
                    )
                }
                // Search is not a tab, so the bottom bar is hidden here, and back pops to
                // whichever screen opened it.
                composable("search") {
                    SearchScreen(
                        onBack = { nav.popBackStack() },
                        onOpenPractice = { id -> nav.navigate("practice/$id") },
                        onOpenCategory = { id -> nav.navigate("category/$id") },
                        onOpenCourse = { id -> nav.navigate("course/$id") },
                    )
                }
                composable("shop") { with(shop) { invoke(it) } }
                composable("courses") { with(courses) { invoke(it) } }
                composable("course/{id}") { with(course) { invoke(it) } }
                composable("radio") { with(radio) { invoke(it) } }
                composable("schedule") { with(schedule) { invoke(it) } }
                composable("notifications") { notifications(this, it) }
                composable("teachers") { teachers(this, it) }
                composable("teacher-profile/{id}") { teacherProfile(this, it) }
                composable("teacher-cabinet") { teacherCabinet(this, it) }
                composable("admin") { admin(this, it) }
                composable("chats") { ChatListDestination(viewModel, nav, it) }
                // Peer id and name both travel as path segments, and the chat screen reads both
                // from the entry.
                composable("chat/{peerId}/{peerName}") { ChatThreadDestination(viewModel, nav, it) }
                composable("settings") { SettingsDestination(nav, session, it) }
            }

            // This is the route pattern, such as "practice/{id}" and not "practice/5", and null
            // before the graph is set, so the tab check below compares patterns.
            val current = nav.currentBackStackEntryAsState().value?.destination?.route
            // A sign-in after the view model's start (the forms, or the OAuth link, whose recreate
            // keeps the view model) loads that account's server state, as its init does.
            val token = session.token
            // Starts as the token seen at first composition and is saved across recreation, so the
            // token the view model already loaded is not loaded again.
            var loadedFor by rememberSaveable { mutableStateOf(token) }
            // Example: the app starts signed out, so loadedFor is null; a sign-in sets the token
            // to t, the effect sees t != null and t != loadedFor and syncs, then records t.
            LaunchedEffect(token) {
                if (token != loadedFor && token != null && AuthConfig.enabled) {
                    viewModel.syncBookings(); viewModel.refreshNotifications()
                }
                // Recorded even when nothing loads, so after a sign-out (null) the next sign-in
                // counts as new again.
                loadedFor = token
            }
            // The bar shows only on "home", "practices" and "progress", because the check compares
            // against the first element of each tab.
            if (tabs.any { it.first == current }) {
                NavigationBar(Modifier.align(Alignment.BottomCenter), containerColor = creamCard) {
                    // Home pops back to the existing home entry. Other tabs pop down to home
                    // (keeping home) and use launchSingleTop, so stepping home, practices,
                    // progress leaves the stack as home, progress.
                    tabs.forEach { (route, label, icon) ->
                        NavigationBarItem(
                            selected = current == route,
                            onClick = {
                                if (route == "home") nav.popBackStack("home", inclusive = false)
                                else nav.navigate(route) { popUpTo("home"); launchSingleTop = true }
                            },
                            icon = { Icon(icon, label) },
                            label = { Text(label) },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = cream,
                                selectedTextColor = deepGreen,
                                indicatorColor = deepGreen,
                                unselectedIconColor = mutedText,
                                unselectedTextColor = mutedText,
                            ),
                        )
                    }
                }
            }
        }
    }
}
