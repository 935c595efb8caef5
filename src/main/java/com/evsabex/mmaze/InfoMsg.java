/*
 * Decides when to show a one-time tip about a tile. The caller puts the tapped tile into
 * currentTile and then calls ShowMsg, which returns true when the same tile is tapped twice in a
 * row. It does this at most totalMsgDisplayed times per instance, and Reset drops a half-finished
 * tap pair without resetting that count.
 */
package com.evsabex.mmaze;

public class InfoMsg {
	
	final int totalMsgDisplayed;
	int msgDisplayed;
	int previousTile;
	int currentTile;
	int tapCounter;
	boolean showMsg;
	
	public InfoMsg(){
		totalMsgDisplayed = 3;
		msgDisplayed = 0;
		previousTile = -1;
		currentTile = -1;
		tapCounter = 0;
		showMsg = false;
	}
	
	/**
	 * Trace: with tile 5 tapped, the else branch stores 5 with the count at 1. Tapping 5 again
	 * makes the count 2, so it returns true and clears. Tapping 8 instead goes through the middle
	 * branch, which moves the pair onto tile 8.
	 */
	public boolean ShowMsg() {        
        
        if(msgDisplayed < totalMsgDisplayed)
        {      	
        	if(previousTile == currentTile) {
        		tapCounter++;
        		if(tapCounter==2)
        		{
        			msgDisplayed++;
            		showMsg = true;
                    previousTile = -1;
                    currentTile = -1;
            		tapCounter = 0;
        		}        		
        	}
        	else if (previousTile != currentTile && tapCounter == 1){
        			previousTile = currentTile;            			
        			showMsg = false;  
        	} else {           			
            		previousTile = currentTile;
            		tapCounter++;
            		showMsg = false;
            		if(tapCounter==2)
            		{
                    	previousTile = -1;
                        currentTile = -1;
                    	tapCounter = 0;
            		}
            		
        	}
        }
        else
        {
        	showMsg = false;
        }     
        
    	return showMsg;
    	
    }

    /**
     * msgDisplayed is left as it is, so the three-tip limit still holds after a reset.
     */
    public void Reset(){
    	showMsg = false;
        previousTile = -1;
        currentTile = -1;
    	tapCounter = 0;
    }
	
}
