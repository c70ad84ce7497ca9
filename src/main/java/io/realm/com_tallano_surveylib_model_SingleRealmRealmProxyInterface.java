/*
 * Declares realmGet$ and realmSet$ pairs for SingleRealm's seven fields. It shares surveyId,
 * groupId, trackId and isRecentDeleted with FixedRealm and adds longitude, latitude and time.
 */
package io.realm;

public interface com_tallano_surveylib_model_SingleRealmRealmProxyInterface {
    public String realmGet$surveyId();
    public void realmSet$surveyId(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public String realmGet$trackId();
    public void realmSet$trackId(String value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public String realmGet$time();
    public void realmSet$time(String value);
    public boolean realmGet$isRecentDeleted();
    public void realmSet$isRecentDeleted(boolean value);
}
