/*
 * Stand-in for the Realm database (io.realm), whose served AAR loads only on Android. It keeps
 * the members that surveylib and the krealmextensions stand-in call, over an in-memory store: one
 * store per configuration name, shared by all threads; the default instance has its own.
 * Rows are copies, so changing an object after it was saved or read leaves the store unchanged.
 */
package io.realm

import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

abstract class RealmObject

class RealmConfiguration private constructor(val realmFileName: String) {

    class Builder {
        private var name = "default.realm"

        fun name(filename: String) = apply { name = filename }

        /** The in-memory store keeps no schema version. */
        fun schemaVersion(schemaVersion: Long) = apply { }

        /** An in-memory store never holds an older schema, so it never needs a migration. */
        fun deleteRealmIfMigrationNeeded() = apply { }

        /** Every RealmObject class may be stored; krealmextensions reads the module's classes. */
        fun modules(baseModule: Any, vararg additionalModules: Any) = apply { }

        fun build() = RealmConfiguration(name)
    }
}

class Realm private constructor(configuration: RealmConfiguration) {

    companion object {
        private val stores = ConcurrentHashMap<String, MutableMap<Class<*>, MutableList<RealmObject>>>()
        private val defaultConfiguration = RealmConfiguration.Builder().build()

        @JvmStatic
        fun getDefaultInstance() = Realm(defaultConfiguration)

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration) = Realm(configuration)
    }

    private val store = stores.getOrPut(configuration.realmFileName) { LinkedHashMap() }

    /** Runs [block] on the rows of [clazz] while no other thread reads or writes this store. */
    internal fun <T> withRows(clazz: Class<*>, block: (MutableList<RealmObject>) -> T): T =
            synchronized(store) { block(store.getOrPut(clazz) { ArrayList() }) }

    fun <E : RealmObject> where(clazz: Class<E>) = RealmQuery(this, clazz)

    /** Runs [transaction] while no other thread reads or writes this store. */
    fun executeTransaction(transaction: (Realm) -> Unit) {
        synchronized(store) { transaction(this) }
    }

    /** Inserts a copy of [obj]; throws when its primary key is already stored. */
    fun <E : RealmObject> copyToRealm(obj: E): E = withRows(obj.javaClass) { rows ->
        val key = primaryKeyField(obj.javaClass)
        if (key != null && rows.any { key.get(it) == key.get(obj) }) {
            throw IllegalArgumentException("Primary key value already exists: ${key.get(obj)}")
        }
        rows.add(obj.copy())
        obj
    }

    /** Replaces the row with the same primary key as [obj], or inserts a copy of [obj]. */
    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E = withRows(obj.javaClass) { rows ->
        val key = primaryKeyField(obj.javaClass)
        val index = if (key == null) -1 else rows.indexOfFirst { key.get(it) == key.get(obj) }
        if (index < 0) rows.add(obj.copy()) else rows[index] = obj.copy()
        obj
    }
}

class RealmQuery<E : RealmObject> internal constructor(private val realm: Realm,
                                                       private val clazz: Class<E>) {
    private val conditions = ArrayList<Pair<Field, Any?>>()

    fun equalTo(fieldName: String, value: String?) = condition(fieldName, value)

    fun equalTo(fieldName: String, value: Boolean?) = condition(fieldName, value)

    fun equalTo(fieldName: String, value: Int?) = condition(fieldName, value)

    private fun condition(fieldName: String, value: Any?): RealmQuery<E> {
        val field = persistedFields(clazz).firstOrNull { it.name == fieldName }
                ?: throw IllegalArgumentException(
                        "Invalid query: field '$fieldName' not found in class '${clazz.simpleName}'.")
        conditions.add(field to value)
        return this
    }

    private fun matches(row: RealmObject) = conditions.all { (field, value) -> field.get(row) == value }

    /** Copies of the matching rows, in the order they were first stored. */
    fun findAll(): List<E> = realm.withRows(clazz) { rows -> rows.filter(::matches).map { clazz.cast(it.copy()) } }

    internal fun deleteAllFromRealm() {
        realm.withRows(clazz) { rows -> rows.removeAll(::matches) }
    }
}

/** The schema of a [DynamicRealm]; the in-memory store has nothing in it to change. */
class RealmSchema internal constructor()

class DynamicRealm(val configuration: RealmConfiguration) {
    val schema = RealmSchema()
}

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

internal fun persistedFields(clazz: Class<*>): List<Field> =
        generateSequence<Class<*>>(clazz) { it.superclass }
                .takeWhile { it != RealmObject::class.java && it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
                .onEach { it.isAccessible = true }
                .toList()

internal fun primaryKeyField(clazz: Class<*>): Field? =
        persistedFields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

private fun RealmObject.copy(): RealmObject {
    val copy = javaClass.getDeclaredConstructor().newInstance()
    persistedFields(javaClass).forEach { it.set(copy, it.get(this)) }
    return copy
}
