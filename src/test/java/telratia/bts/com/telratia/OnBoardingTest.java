/*
 * Walks the two-page onboarding pager forward with next and back with the back key, then presses
 * lets start. That last press must open the dashboard and finish the onboarding screen. It also
 * checks that starting the screen alone sets the "Is App Install" preference.
 */
package telratia.bts.com.telratia;

import android.support.v4.view.ViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: the two onboarding pages, back between them, then the dashboard. */
public class OnBoardingTest extends AccountScreens {

    @Test
    public void twoPagesThenLetsStartOpensTheDashBoard() {
        OnBoardScreen board = start(OnBoardScreen.class);
        assertTrue(controller().getBooleanSP("Is App Install"));
        ViewPager pager = board.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        click(board, R.id.nextParent);
        assertEquals(1, pager.getCurrentItem());
        // Back on the second page returns to the first page rather than closing the screen.
        board.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(board.isFinishing());

        click(board, R.id.nextParent);
        click(board, R.id.letsStartParent);
        // Lets start is reachable only after moving to the second page again.
        assertEquals(".DashBoard", nextScreen());
        assertTrue(board.isFinishing());
    }
}
