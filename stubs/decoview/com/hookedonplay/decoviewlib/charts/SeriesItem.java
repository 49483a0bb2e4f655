/*
 * Stand-in for the DecoView chart library's SeriesItem, which no registry serves: one arc's colour
 * and range, with only the members the app calls.
 */
package com.hookedonplay.decoviewlib.charts;

public class SeriesItem {
    public final int color;
    public final float min, max, value;

    private SeriesItem(Builder b) {
        color = b.color;
        min = b.min;
        max = b.max;
        value = b.value;
    }

    public static class Builder {
        private final int color;
        private float min, max = 100, value;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float min, float max, float value) {
            this.min = min;
            this.max = max;
            this.value = value;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
