/*
 * Subclasses the AndroidX FileProvider unchanged and adds no members.
 */
package com.valvivio.gsdk.backend.topon;

public class FileProvider extends androidx.core.content.FileProvider {
}
