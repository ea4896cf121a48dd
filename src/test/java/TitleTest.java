import static org.junit.Assert.*;
import org.junit.Test;

public class TitleTest extends Phone {
    @Test
    public void job01_startShowsLogosThenTitleWithContinueHidden() throws Exception {
        start();
        assertTrue(MainCanvas.state == 40 || MainCanvas.state == 41);
        toTitle();
        assertEquals(1, i("menu_csr"));
        up();
        assertEquals("continue stays hidden", 1, i("menu_csr"));
    }
}
