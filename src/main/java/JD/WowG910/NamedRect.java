/*
 * A Rectangle tagged with an int key value kept in theName.
 */
package JD.WowG910;

import java.awt.Rectangle;

public class NamedRect extends Rectangle {
    
    int theName;
    
    public NamedRect(Rectangle r, int i) {
        super(r);
        
        theName = i;
    }
 
}
