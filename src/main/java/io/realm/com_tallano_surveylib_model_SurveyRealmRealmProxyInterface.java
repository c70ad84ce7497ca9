/*
 * Declares one getter and one setter for each stored field of a survey record kept in Realm:
 * identifiers, geographic position, building and floor placement, integer counters, user and
 * source strings, plus end and recent-deletion flags.
 */
package io.realm;

public interface com_tallano_surveylib_model_SurveyRealmRealmProxyInterface {
    /**
     * Each realmGet$ method returns the field named after the dollar sign, and the realmSet$
     * method with the same name replaces it.
     */
    String realmGet$surveyId();

    void realmSet$surveyId(String surveyId);

    double realmGet$longitude();

    void realmSet$longitude(double longitude);

    double realmGet$latitude();

    void realmSet$latitude(double latitude);

    double realmGet$altitude();

    void realmSet$altitude(double altitude);

    String realmGet$buildingId();

    void realmSet$buildingId(String buildingId);

    String realmGet$buildingName();

    void realmSet$buildingName(String buildingName);

    String realmGet$floorId();

    void realmSet$floorId(String floorId);

    String realmGet$floorName();

    void realmSet$floorName(String floorName);

    int realmGet$surveyTag();

    void realmSet$surveyTag(int surveyTag);

    int realmGet$pointCount();

    void realmSet$pointCount(int pointCount);

    String realmGet$user();

    void realmSet$user(String user);

    String realmGet$source();

    void realmSet$source(String source);

    boolean realmGet$isEnd();

    void realmSet$isEnd(boolean isEnd);

    /**
     * End time is held as a String rather than a date type.
     */
    String realmGet$endTime();

    void realmSet$endTime(String endTime);

    boolean realmGet$isRecentDeleted();

    void realmSet$isRecentDeleted(boolean isRecentDeleted);
}
