/*
 * Stand-in for krealmextensions, which no registry serves: the members that surveylib calls.
 * Each works on the realm configured for the object's class by RealmConfigStore, else on the
 * default realm.
 */
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.annotations.RealmModule
import io.realm.primaryKeyField
import java.util.concurrent.ConcurrentHashMap

object RealmConfigStore {
    private val configurations = ConcurrentHashMap<Class<*>, RealmConfiguration>()

    /** Maps each class that [module]'s @RealmModule lists to [configuration]. */
    fun initModule(module: Class<*>, configuration: RealmConfiguration) {
        module.getAnnotation(RealmModule::class.java)?.classes?.forEach {
            configurations[it.java] = configuration
        }
    }

    fun fetchConfiguration(modelClass: Class<*>): RealmConfiguration? = configurations[modelClass]
}

/** Marks a model whose numeric primary key initPk assigns. */
@Target(AnnotationTarget.CLASS)
annotation class AutoIncrementPK

fun RealmConfiguration.realm(): Realm = Realm.getInstance(this)

private fun RealmObject.realmOfClass(): Realm =
        RealmConfigStore.fetchConfiguration(javaClass)?.realm() ?: Realm.getDefaultInstance()

/** Runs [action] as one transaction; it takes the realm as receiver and as its parameter. */
fun Realm.transaction(action: Realm.(Realm) -> Unit) {
    executeTransaction { it.action(it) }
}

fun <T : RealmObject> T.query(query: RealmQuery<T>.() -> Unit): List<T> =
        realmOfClass().where(javaClass).apply(query).findAll()

fun <T : RealmObject> T.queryFirst(query: RealmQuery<T>.() -> Unit): T? = query(query).firstOrNull()

fun <T : RealmObject> T.queryLast(query: RealmQuery<T>.() -> Unit): T? = query(query).lastOrNull()

fun <T : RealmObject> T.queryAll(): List<T> = realmOfClass().where(javaClass).findAll()

/** Inserts this object, or replaces the stored one with the same primary key. */
fun <T : RealmObject> T.save() {
    realmOfClass().transaction {
        if (hasPrimaryKey(this)) copyToRealmOrUpdate(this@save) else copyToRealm(this@save)
    }
}

fun <T : RealmObject> T.delete(query: RealmQuery<T>.() -> Unit) {
    realmOfClass().transaction { where(this@delete.javaClass).apply(query).deleteAllFromRealm() }
}

fun <T : RealmObject> T.deleteAll() {
    realmOfClass().transaction { where(this@deleteAll.javaClass).deleteAllFromRealm() }
}

fun <T : RealmObject> T.hasPrimaryKey(realm: Realm): Boolean = primaryKeyField(javaClass) != null

fun <T : RealmObject> T.isAutoIncrementPK(): Boolean =
        javaClass.isAnnotationPresent(AutoIncrementPK::class.java)

/** Gives each object the next primary key after the largest one stored in [realm]. */
fun <T : RealmObject> Collection<T>.initPk(realm: Realm) {
    val clazz = firstOrNull()?.javaClass ?: return
    val key = primaryKeyField(clazz) ?: return
    var next = realm.where(clazz).findAll().maxOfOrNull { (key.get(it) as Number).toLong() } ?: 0L
    forEach {
        next++
        key.set(it, if (key.type == Long::class.javaPrimitiveType) next else next.toInt())
    }
}
