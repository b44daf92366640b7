/*
 * Names fifteen int values, one public static field each, numbered one apart in declaration order,
 * from 2131886081 for basmallah to 2131886095 for solat4. The fields are static but not final, so
 * they are not compile-time constants and cannot serve as switch case labels.
 */
package ing.galgaev.quran;

public abstract class R$raw {
   public static int basmallah = 2131886081;
   public static int basmallah2 = 2131886082;
   public static int basmallah3 = 2131886083;
   public static int basmallah4 = 2131886084;
   public static int basmallah5 = 2131886085;
   public static int basmallah6 = 2131886086;
   public static int basmallah7 = 2131886087;
   public static int basmallah8 = 2131886088;
   public static int end = 2131886089;
   public static int no = 2131886090;
   public static int ok = 2131886091;
   public static int solat = 2131886092;
   public static int solat2 = 2131886093;
   public static int solat3 = 2131886094;
   public static int solat4 = 2131886095;
}
