/*
 * Stand-in for androidx.compose.material.ExperimentalMaterialApi of Compose Material 2
 * (androidx.compose.material:material), which no package registry serves: the opt-in marker of the
 * experimental Material 2 API (here the clickable Card).
 */
package androidx.compose.material

@RequiresOptIn(
    message = "This material API is experimental and is likely to change or to be removed in the future."
)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalMaterialApi
