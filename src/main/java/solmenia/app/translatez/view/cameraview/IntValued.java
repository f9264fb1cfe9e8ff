package solmenia.app.translatez.view.cameraview;

/**
 * Marks the camera settings that are stored as ints: each one maps itself to an int with its
 * package-private getValue and back with fromValue.
 */
interface IntValued {
}
