package stubserver.data;

import java.util.ArrayList;
import java.util.List;

/** A city where cars can be called: its number (area), phone district and the car levels offered there. */
public class CarCity {
    public String name;
    public int area;
    public String district;
    public List<Integer> levels = new ArrayList<Integer>();
}
