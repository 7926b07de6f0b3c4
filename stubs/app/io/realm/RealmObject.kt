/*
 * Stand-in for Realm's base class of stored models (see Realm.kt).
 */
package io.realm

open class RealmObject
