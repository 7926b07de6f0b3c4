package jp.co.cylavik.alice.fortune.activity

/**
 * Takes nothing and returns nothing
 */
object EmptyAction : () -> Unit {
    /**
     * Does nothing, for places that need a () -> Unit callback.
     */
    override fun invoke() {
    }
}
