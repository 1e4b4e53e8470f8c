// Stand-in for the Vizbee casting SDK's app adapter, options and layouts (tv.vizbee, not served here).
package tv.vizbee.api

/** What the app tells the SDK about its content; the SDK asks it to resolve a video by GUID. */
abstract class VizbeeAppAdapter {
    abstract fun getVideoInfoByGUID(guid: String, callback: tv.vizbee.utils.ICommandCallback)
}

class VizbeeOptions private constructor(val layoutsConfig: LayoutsConfig?) {
    class Builder {
        private var layoutsConfig: LayoutsConfig? = null

        fun setLayoutsConfig(config: LayoutsConfig) = apply { layoutsConfig = config }

        fun build() = VizbeeOptions(layoutsConfig)
    }
}

class LayoutsConfig private constructor(val name: String) {
    var playerCardConfiguration: org.json.JSONObject? = null
        private set

    fun setPlayerCardConfiguration(config: org.json.JSONObject) {
        playerCardConfiguration = config
    }

    companion object {
        @JvmStatic
        fun getDefaultLayoutForVizbeeFutura() = LayoutsConfig("futura")
    }
}
