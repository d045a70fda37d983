// Stand-in for the push service's registration: the push stand-in needs none, messages reach
// module/push/Receiver as the start and the tests hand them over.
package push

object Pusher {

    fun setup() {}
}
