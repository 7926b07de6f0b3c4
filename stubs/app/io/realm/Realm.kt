/*
 * Stand-in for Realm, which has no JVM build: an in-memory store with only what RealmManager
 * calls. Objects live in one list per class for as long as the process runs.
 */
package io.realm

class Realm private constructor() {

    private val tables = HashMap<Class<*>, MutableList<Any>>()

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun executeTransaction(transaction: Transaction) = synchronized(this) { transaction.execute(this) }

    fun <E : RealmObject> copyToRealm(realmObject: E): E {
        table(realmObject.javaClass).add(realmObject)
        return realmObject
    }

    fun <E : RealmObject> where(clazz: Class<E>) = RealmQuery(this, clazz)

    fun deleteAll() = synchronized(this) { tables.clear() }

    @Suppress("UNCHECKED_CAST")
    internal fun <E> table(clazz: Class<E>) = synchronized(this) { tables.getOrPut(clazz) { ArrayList() } } as MutableList<E>

    companion object {
        private val defaultInstance = Realm()

        @JvmStatic
        fun getDefaultInstance() = defaultInstance
    }
}
