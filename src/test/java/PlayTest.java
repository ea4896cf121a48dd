import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest extends Phone {
    /** System menu → main menu → confirm. */
    static void quitToTitle() throws Exception {
        press(RIGHT_SOFT);
        waitState(24);
        while (i("sys_csr") > 1) left();
        while (i("sys_csr") < 1) right();
        fire();
        waitState(26);
        down();
        fire();
        waitState(29);
        down();
        fire();
        waitState(1);
    }
}
