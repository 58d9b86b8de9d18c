/*
 * Stand-in for the valuesfeng picker's LoadEngine: the type Picker.setEngine takes. The
 * stand-in picker shows no thumbnails of its own, so the engine is only handed over.
 */
package io.valuesfeng.picker.engine;

public interface LoadEngine {
}
