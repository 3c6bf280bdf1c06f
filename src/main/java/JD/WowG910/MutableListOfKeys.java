package JD.WowG910;

import java.util.Arrays;

/**
 * Index 0 holds the count and entries occupy 1..count. add allows duplicates and checks no bound,
 * so the 512th add without a reset throws.
 */
public class MutableListOfKeys {
    
    int[] theKeyList;

    public MutableListOfKeys() {
        theKeyList = new int[512]; //Storage for up to 511 keys; index 0 is reserved for the count
        Arrays.fill(theKeyList, 0);
    }  
    
    public void reset() {
        // Old entries stay in the array but are never read, since contains scans only up to the
        // count.
        theKeyList[0] = 0;
    }
    
    public void add(int theInt) {
        //Use array index 0 as the number of items in the list
        theKeyList[0]++;
        theKeyList[theKeyList[0]] = theInt; 
    }
    
    public void remove(int theInt) {
        int offset = 0;
        for (int i=1; i <= theKeyList[0]; i++) {
            // Each match is skipped where it stands now, so runs of copies are all dropped.
            while (i + offset <= theKeyList[0] && theKeyList[i+offset] == theInt) {
                offset++;
            }    
            theKeyList[i] = theKeyList[i+offset];
        }
        theKeyList[0] = theKeyList[0] - offset; //Use array index 0 as the number of items in the list
    }  
    
    public boolean contains(int theInt) {
        boolean result = false;
        for (int i=1; i <= theKeyList[0]; i++) {
            if (theKeyList[i] == theInt) {
                result = true;
                break;
            }    
        }
        return result;
    }
}
