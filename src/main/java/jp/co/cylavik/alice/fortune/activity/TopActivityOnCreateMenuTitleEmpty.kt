/*
 * Provides a shared () -> Unit whose invoke does nothing at all.
 */
package jp.co.cylavik.alice.fortune.activity

object TopActivityOnCreateMenuTitleEmpty: () -> Unit{
    override fun invoke() {
    }
}
