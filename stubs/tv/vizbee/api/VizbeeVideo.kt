// Stand-in for the Vizbee casting SDK's video description (tv.vizbee, not served here): what the
// app hands smartPlay; the screen resolves it by its GUID through the app's adapter.
package tv.vizbee.api

data class VizbeeVideo(
    val guid: String,
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val streamUrl: String,
    val isLive: Boolean,
    val durationMs: Long,
)
