/*
 * Wraps a Fragment in the reference type that layers receive through bindFragmentRef.
 */
package com.ss.ttvideoframework.control

import androidx.fragment.app.Fragment

class FragmentRef(val fragment: Fragment)
