// Replacement for sayyam's CarouselView library (com.synnapps:carouselview, not served by any
// registry): builds the page view for a position.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
