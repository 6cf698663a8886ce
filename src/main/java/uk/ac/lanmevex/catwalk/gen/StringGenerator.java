package uk.ac.lanmevex.catwalk.gen;

/*
 * A generator that creates strings (which requires special logic, since strings are immutable).
 * There are two values that are generated. The first is the empty string, since this is likely
 * to be an important test case. The second alternates between creating a text string and a 
 * number string (which represents a meaningful value). These are taken in sequential order.
 */
public class StringGenerator extends SlaveGenerator
{ 
   private static String[] alphaStrings = {
      "aubergine", "barking", "crescent", "debatable", "elementary", "forceful",
      "gumboots", "hawker", "indignant", "jaundice", "kelp", "lambast", "mornington",
      "nonesense", "opulent", "predator", "queen", "register", "solemn", "tenuous",
      "undulate", "version", "withering", "xylophone", "yellow", "zebra"
   };
   
   private static String[] numberStrings = {
      "111", "222", "333", "444", "555", "666.0", "777.11", "888.222", "999.333",
      "-111", "-222", "-333", "-444", "-555.0", "-666.11", "-777.222", "-888.333", 
      "-999.444", "0.0"
   };
   
   private String getAlphaString(int index)
   {
      int stringIndex = index % alphaStrings.length;
      return alphaStrings[stringIndex];
   }
   
   private String getNumberString(int index)
   {
      int numberIndex = index % numberStrings.length;
      return numberStrings[numberIndex];
   }
   
   @SuppressWarnings("unchecked")
   public <T> T getValue(Class<T> type, int index) throws InstantiationException 
   {
      T result;
      
      if (type != String.class)
      {
         throw new InstantiationException("Type is not a string-type: " + type.getSimpleName());
      }
      
      // skip the null value (index 0) when trivial tests are not wanted
      if (skipTrivialTests()) index++;
      
      // Sequence without the shift: 0 is null, 1 is empty, 2 is "aubergine", 3 is "111", 4 is
      // "barking", 5 is "222". With the shift, index 0 gives the empty string.
      String string = null;
      
      if (index == 1)
      {
         // new String() gives an empty instance distinct from the interned "" literal.
         string = new String();
      }
      else if (index > 1)
      {
         // Even counts walk the word table and odd counts walk the number table, each at count/2.
         // Example: index 7 gives count 5, which is numberStrings[2], "333".
         int count = index - 2;
         
         if (count % 2 == 0)
         { 
            string = getAlphaString(count/2); 
         }
         else
         {
            string = getNumberString(count/2); 
         }
      }
      // ignore index == 0 (which produces a null string)
      
      result = (T)string;
      
      return result;
   }
   
   public <T> boolean canCreate(Class<T> type)
   {
      if (type == String.class)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
}
