/*
 * Declares a realmGet$ and realmSet$ accessor pair for each of FixedRealm's four stored fields:
 * surveyId, groupId, trackId and the isRecentDeleted flag.
 */
package io.realm;

public interface com_tallano_surveylib_model_FixedRealmRealmProxyInterface {
    public String realmGet$surveyId();
    public void realmSet$surveyId(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public String realmGet$trackId();
    public void realmSet$trackId(String value);
    public boolean realmGet$isRecentDeleted();
    public void realmSet$isRecentDeleted(boolean value);
}
