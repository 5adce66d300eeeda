/*
 * Wraps a Fragment in the holder type that layers receive through bindFragment.
 */
package com.ss.ttvideoframework.control

import androidx.fragment.app.Fragment

class FragmentHolder(val fragment: Fragment)
