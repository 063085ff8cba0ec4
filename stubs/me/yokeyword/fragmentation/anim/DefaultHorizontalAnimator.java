/* Stand-in for the Fragmentation library (me.yokeyword.fragmentation): only the members this app calls. */
package me.yokeyword.fragmentation.anim;

import com.evtenor.mct.R;

/**
 * A started fragment slides in from the right and pushes the current one out to the left; going
 * back reverses both. Uses the app's slide anims, the same pairs its activities use.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(R.anim.from_right_in, R.anim.from_left_out, R.anim.from_left_in, R.anim.from_right_out);
    }
}
