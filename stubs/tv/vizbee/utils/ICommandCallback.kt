// Stand-in for the Vizbee casting SDK's command callback and error (not served here).
package tv.vizbee.utils

interface ICommandCallback {
    fun onSuccess(result: Any?)

    fun onFailure(error: VizbeeError)
}

class VizbeeError private constructor(message: String) : Exception(message) {
    companion object {
        @JvmStatic
        fun newError(message: String) = VizbeeError(message)
    }
}
