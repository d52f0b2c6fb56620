/*
 * Draws a score of up to five digits from ten digit bitmaps. setscore adds points, splits the
 * total into digits and swaps the matching bitmaps into five slots, and onDraw paints each enabled
 * slot at its x offset. The ones slot always shows; the higher slots switch on as their digit
 * first becomes non-zero and are never switched off.
 */
package fan.fan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import zuo.qi.fan.R;

public class YourscoreView extends View {
	/**
	 * Index 0 is the ten-thousands slot and index 4 the ones slot, matching the left-to-right
	 * offsets in num.
	 */
	private boolean[] able={false,false,false,false,true};
	private float[] num;
	private float[] num1={0,20,40,60,80};
	private int score,oneth,tenth,hundredth,thousandth,tenthousandth;
	private Bitmap[] bitmaps;
	public YourscoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		num=Vewnumber.getx(num1);
		score=0;
		oneth=0;
		tenth=0;
		hundredth=0;
		thousandth=0;
		tenthousandth=0;
		bitmaps=new Bitmap[10];
		bitmaps1=new Bitmap[5];
		bitmaps[0]=BitmapFactory.decodeResource(getResources(), R.drawable.an0);
		bitmaps[1]=BitmapFactory.decodeResource(getResources(), R.drawable.an1);
		bitmaps[2]=BitmapFactory.decodeResource(getResources(),R.drawable.an2);
		bitmaps[3]=BitmapFactory.decodeResource(getResources(),R.drawable.an3);
		bitmaps[4]=BitmapFactory.decodeResource(getResources(),R.drawable.an4);
		bitmaps[5]=BitmapFactory.decodeResource(getResources(),R.drawable.an5);
		bitmaps[6]=BitmapFactory.decodeResource(getResources(),R.drawable.an6);
		bitmaps[7]=BitmapFactory.decodeResource(getResources(),R.drawable.an7);
		bitmaps[8]=BitmapFactory.decodeResource(getResources(),R.drawable.an8);
		bitmaps[9]=BitmapFactory.decodeResource(getResources(),R.drawable.an9);
		// Every slot starts as the zero bitmap, so a fresh view shows 0.
		bitmaps1[0]=bitmaps1[1]=bitmaps1[2]=bitmaps1[3]=bitmaps1[4]=bitmaps[0];
	}
	private Bitmap bitmaps1[];
	public void onDraw(Canvas canvas){
		Paint paint=new Paint();
		if(able[0]){
		    canvas.drawBitmap(bitmaps1[4],num[0],0,paint);	
		}
		if(able[1]){
			 canvas.drawBitmap(bitmaps1[3],num[1],0,paint);	
		}
		if(able[2]){
			 canvas.drawBitmap(bitmaps1[2],num[2],0,paint);	
		}
		if(able[3]){
			 canvas.drawBitmap(bitmaps1[1],num[3],0,paint);	
		}
		if(able[4]){
			 canvas.drawBitmap(bitmaps1[0],num[4],0,paint);	
		}
		// Invalidating from onDraw requests another draw at once, so the view redraws
		// continuously.
		invalidate();
	}
	public void setscore(int numberth,int level){
		// Points are 3, 10 or 15 times level for numberth 0, 1 or 2; any other numberth adds
		// nothing but still refreshes the digits. For example, from 0, setscore(2, 3) gives 45:
		// ones digit 5 and tens digit 4, and the tens slot turns on.
		switch(numberth){
		case 0:score+=3*level;break;
		case 1:score+=10*level;break;
		case 2:score+=15*level;break;
		}
		oneth=score%10;
		tenth=(score/10)%10;
		hundredth=(score/100)%10;
		thousandth=(score/1000)%10;
		// Only five digits are kept, so a total of 123456 would show as 23456.
		tenthousandth=(score/10000)%10;
		bitmaps1[0]=bitmaps[oneth];
		bitmaps1[1]=bitmaps[tenth];
		bitmaps1[2]=bitmaps[hundredth];
		bitmaps1[3]=bitmaps[thousandth];
		bitmaps1[4]=bitmaps[tenthousandth];
		if(tenth>0){
		    able[3]=true;	
		}
		if(hundredth>0){
			 able[2]=true;	
		}
		if(thousandth>0){
			 able[1]=true;	
		}
		if(tenthousandth>0){
			 able[0]=true;	
		}
	}
	public int getscore(){
		return score;
	}
}
