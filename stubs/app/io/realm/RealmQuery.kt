/*
 * Stand-in for Realm's query (see Realm.kt): field conditions matched by name.
 */
package io.realm

/**
 * Keeps objects whose reflected named fields all equal given values.
 */
class RealmQuery<E : RealmObject>(private val realm: Realm, private val clazz: Class<E>) {

    private val conditions = ArrayList<(E) -> Boolean>()

    fun equalTo(fieldName: String, value: Any?): RealmQuery<E> {
        val field = clazz.getDeclaredField(fieldName).apply { isAccessible = true }
        conditions.add { field.get(it) == value }
        return this
    }

    fun findAll() = RealmResults(realm, clazz) { realmObject -> conditions.all { it(realmObject) } }

    fun findFirst(): E? = findAll().firstOrNull()
}
