/*
 * BOTH is chosen when both services refused.
 */
package unnamed;

/**
 * Which licence service a check counts for (see ReminderUtils.checkLicense).
 */
public enum LicenseCheckType {
    GOOGLE, ANDROIDPIT, BOTH
}
