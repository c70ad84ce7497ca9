/*
 * Realm calls migrate when it opens a file whose schema version is older than the configured one;
 * this one only reads the schema.
 */
package com.tallano.surveylib.model

import io.realm.DynamicRealm
import io.realm.RealmMigration

class SurveyLibMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        realm.schema
    }
}
