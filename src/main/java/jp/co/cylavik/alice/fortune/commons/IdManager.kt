package jp.co.cylavik.alice.fortune.commons

import android.view.View

/**
 * Gives ids to the views that are made in code.
 */
class IdManager {
    fun getNewId() = View.generateViewId()
}
