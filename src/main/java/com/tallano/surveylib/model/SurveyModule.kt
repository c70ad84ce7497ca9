/*
 * Groups the four Realm model classes this library stores into one library module.
 */
package com.tallano.surveylib.model

import io.realm.annotations.RealmModule

@RealmModule(library = true, classes = [(SurveyRealm::class), (SingleRealm::class), (RoomRealm::class), (FixedRealm::class)])
class SurveyModule
