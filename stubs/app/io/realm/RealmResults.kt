/*
 * Stand-in for Realm's results (see Realm.kt): a live view that reads the store on every access,
 * as Realm's results follow later writes.
 */
package io.realm

class RealmResults<E : RealmObject>(
        private val realm: Realm,
        private val clazz: Class<E>,
        private val matches: (E) -> Boolean) : AbstractList<E>() {

    private fun current() = realm.table(clazz).filter(matches)

    override val size: Int
        get() = current().size

    override fun get(index: Int) = current()[index]

    fun deleteAllFromRealm() {
        realm.table(clazz).removeAll(current())
    }
}
