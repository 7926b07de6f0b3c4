/*
 * Provides a shared () -> Unit whose invoke does nothing.
 */
package jp.co.cylavik.alice.fortune.activity

object TopActivitySubMenuEmpty: () -> Unit{
    override fun invoke() {
    }
}
