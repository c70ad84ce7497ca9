/*
 * Declares a realmGet$ and realmSet$ accessor pair for each of RoomRealm's ten stored fields,
 * including coordinates as doubles, time as a String and roomType as an int. The getter and setter
 * of each pair share one type, so changing a field's type means changing both.
 */
package io.realm;

public interface com_tallano_surveylib_model_RoomRealmRealmProxyInterface {
    public String realmGet$surveyId();
    public void realmSet$surveyId(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public String realmGet$time();
    public void realmSet$time(String value);
    public String realmGet$roomId();
    public void realmSet$roomId(String value);
    public int realmGet$roomType();
    public void realmSet$roomType(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public boolean realmGet$isRecentDeleted();
    public void realmSet$isRecentDeleted(boolean value);
}
