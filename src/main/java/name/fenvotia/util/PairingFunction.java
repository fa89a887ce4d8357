package name.fenvotia.util;

public class PairingFunction {

	public static final int MAXRIGHTVALUE = (1<<24); 
	public static final int MAXLEFTVALUE = (1<<7)-1;
	
	/**
	 * Encodes right*128 ± left, so the sign of the whole value follows right. Example: left=33,
	 * right=34 gives 4385. For right<=0, left is subtracted. Left must stay within 0..127 to
	 * decode.
	 */
	public static int getNormalPg(int left,int right){
		if(left<0||right>=MAXRIGHTVALUE||right<=-MAXRIGHTVALUE){
			System.out.println("Illegal left|right number  left="+left+"  right="+right);
			System.exit(1);
		}
		
		if(right>0)
			return right*(MAXLEFTVALUE+1)+left;
		else
			return right*(MAXLEFTVALUE+1)-left;
	}
	
	
	/**
	 * -4385 gives 33.
	 */
	public static int getNormalLeft(int pg){
		pg = pg<0?(-pg):pg;
		return pg%(MAXLEFTVALUE+1);
	}
	
	/**
	 * Truncates toward zero on both sides, so -4385 gives -34.
	 */
	public static int getNormalRight(int pg){
		if(pg>0){
			return pg/(MAXLEFTVALUE+1);
		}else{
			return -(-pg/(MAXLEFTVALUE+1));
		}		
	}
	
	/**
	 * Cantor pairing. For left=1, right=2: t=3, giving 6+1=7.
	 */
	public static long getPg(byte left,int right){
		if(left>MAXLEFTVALUE|| right>MAXRIGHTVALUE ){
			System.out.println("Number limits surspassed");
			System.exit(1);
		}
		
		long temp = left+right;
		return temp*(temp+1)/2+left;
	}//MAXLEFTVALUE+MAXRIGHTVALUE+2)*(MAXLEFTVALUE+MAXRIGHTVALUE+1)/2+MAXLEFTVALUE
	//this number is bigger than Integer.MaxValue
	
	
	/**
	 * the Function is designed to solve the problem of
	 * getting the key part of
	 * the pairing value in index building period
	 * @param value
	 * @return
	 */
	public static byte getKPIB(long value){
		// Inverts the Cantor pairing. The long avoids overflow in 8*value. For 7:
		// (int)(sqrt(57)-1)=6, so n=3 and k=1.
		int n=(int)(Math.sqrt(8*value+1)-1)/2;
		int k=(int)(value-(long)n*(n+1)/2);
		if(k>MAXLEFTVALUE){
			System.out.println("getK Error");
			System.exit(1);//ERROR
		}
		return (byte)k;
	}
	/**
	 * the Function is designed to solve the problem of
	 * getting the block part of 
	 * the pairing value in index building period
	 * @param value
	 * @return
	 */
	public static int getLPIB(long value){
		// For 7 this gives 3-1=2.
		int n=(int)(Math.sqrt(8*value+1)-1)/2;
		int k=(int)(value-(long)n*(n+1)/2);
		if(k>MAXLEFTVALUE){
			//ERROR
			System.exit(1);
		}
		if((n-k)>Integer.MAX_VALUE){
			System.out.println("getLIB Error "+k);
			System.exit(1);//ERROR
		}
		return n-k;
	}
	

	
	public static void main(String[]args){
		
		int left=33 ;
		int right = 34 ;
		int pg = getNormalPg(left, right);
		
		pg =322339466;
		
		System.out.println(pg);
		
		System.out.println(getNormalLeft(pg));
		System.out.println(getNormalRight(pg));
	}
	
}
