package uk.ac.lanmevex.catwalk.gen;

import java.util.HashMap;
import java.util.Map;

import uk.ac.lanmevex.catwalk.sym.Sampling;

/*
 * A generator that handles primitive types: byte, char, short, 
 * int, long, float, double, boolean.
 * 
 * These all map to a long value, that uses one of the sampling sequences 
 * (default is Fibonacci). This value is then processed to map it to the range 
 * of the type.
 * 
 * The index is mapped onto the sampling type, however the negative values are
 * also accounted for by combining indices in pairs (i.e. 1 --> 1, 2 --> -1,
 * 3 --> 2, 4 --> -2, etc. Using the negative mapping of the sampling value).
 */
public class ValueGenerator extends SlaveGenerator
{ 
   private static final int BYTE = 0;
   private static final int BOOLEAN = 1;
   private static final int CHARACTER = 2;
   private static final int SHORT = 3;
   private static final int INTEGER = 4;
   private static final int LONG = 5;
   private static final int FLOAT = 6;
   private static final int DOUBLE = 7;
   
   /**
    * Primitive and boxed classes share a key, so int and Integer requests get identical values.
    */
   private static final Map<Object, Integer> keyMap = new HashMap<Object, Integer>();
   static 
   {
      keyMap.put(Byte.class, BYTE);
      keyMap.put(byte.class, BYTE);
      keyMap.put(Boolean.class, BOOLEAN);
      keyMap.put(boolean.class, BOOLEAN);
      keyMap.put(Character.class, CHARACTER);
      keyMap.put(char.class, CHARACTER);
      keyMap.put(Short.class, SHORT);
      keyMap.put(short.class, SHORT);
      keyMap.put(Integer.class, INTEGER);
      keyMap.put(int.class, INTEGER);
      keyMap.put(Long.class, LONG);
      keyMap.put(long.class, LONG);
      keyMap.put(Float.class, FLOAT);
      keyMap.put(float.class, FLOAT);
      keyMap.put(Double.class, DOUBLE);
      keyMap.put(double.class, DOUBLE);
   }
   
   private Sampling sampling = Sampling.FIBONACCI;
   
   private byte generateByte(int index)
   {
      // e.g. if index was not modified (i.e. 0, because trivial values are not wanted).
      // 1 --> 1, 2 --> -1, 3 --> 2, 4 --> -2, 5 --> 3, 6 --> -3, etc
      final long max = Byte.MAX_VALUE;
      // note the +1 factor in the new index, which skips a position. 
      int newIndex = (index + 1) / 2;
      
      // The modulo keeps the magnitude of a non-negative sample at or below 127, so the cast
      // cannot wrap. Example: a sample of 300 gives 300 % 128 = 44, or -44 at an even index.
      long number = sampling.value(newIndex) % (max + 1);
      
      if (index % 2 == 0)
      {
         number = -number;
      }
      
      return (byte)number;
   }
   
   private short generateShort(int index)
   {
      // e.g. if index was not modified (i.e. 0, because trivial values are not wanted).
      // 1 --> 1, 2 --> -1, 3 --> 2, 4 --> -2, 5 --> 3, 6 --> -3, etc
      final long max = Short.MAX_VALUE;
      // note the +1 factor in the new index, which skips a position. 
      int newIndex = (index + 1) / 2;
      
      long number = sampling.value(newIndex) % (max + 1);
      
      if (index % 2 == 0)
      {
         number = -number;
      }
      
      return (short)number;
   }
   
   private int generateInteger(int index)
   {
      // e.g. if index was not modified (i.e. 0, because trivial values are not wanted).
      // 1 --> 1, 2 --> -1, 3 --> 2, 4 --> -2, 5 --> 3, 6 --> -3, etc
      final long max = Integer.MAX_VALUE;
      // note the +1 factor in the new index, which skips a position. 
      int newIndex = (index + 1) / 2;
      
      long number = sampling.value(newIndex) % (max + 1);
      
      if (index % 2 == 0)
      {
         number = -number;
      }
      
      return (int)number;
   }
   
   private long generateLong(int index)
   {
      // e.g. if index was not modified (i.e. 0, because trivial values are not wanted).
      // 1 --> 1, 2 --> -1, 3 --> 2, 4 --> -2, 5 --> 3, 6 --> -3, etc
      // note the +1 factor in the new index, which skips a position. 
      int newIndex = (index + 1) / 2;
      
      // Unlike the narrower types, long uses the sample unreduced.
      long number = sampling.value(newIndex);
      
      if (index % 2 == 0)
      {
         number = -number;
      }
      
      return number;
   }
   
   private float generateFloat(int index)
   {
      // e.g. if index was not modified (i.e. 0, because trivial values are not wanted).
      // 1 --> 1, 2 --> -1, 3 --> 2, 4 --> -2, 5 --> 3, 6 --> -3, etc
      
      // note the +1 factor in the new index, which skips a position. 
      int newIndex = (index + 1) / 2;
      
      float number = sampling.value(newIndex);
      // Adding a tenth gives most values a fractional part. Example: a sample of 5 becomes 5.5.
      number = number + (number / 10);
      
      if (index % 2 == 0)
      {
         // Negating 0.0f would give -0.0f, which Float.equals treats as a different value from
         // 0.0f.
         if (number == 0)
         {
            // do not negate zero
         }
         else
         {
            number = -number;
         }
      }
      
      return number;
   }
   
   private double generateDouble(int index)
   {
      // e.g. if index was not modified (i.e. 0, because trivial values are not wanted).
      // 1 --> 1, 2 --> -1, 3 --> 2, 4 --> -2, 5 --> 3, 6 --> -3, etc
      
      // note the +1 factor in the new index, which skips a position. 
      int newIndex = (index + 1) / 2;
      
      double number = sampling.value(newIndex);
      number = number + (number / 10);
      
      if (index % 2 == 0)
      {
         // Same reason as in generateFloat: this keeps -0.0 out of the generated values.
         if (number == 0)
         {
            // do not negate zero
         }
         else
         {
            number = -number;
         }
      }
      
      return number;
   }
     
   private char generateCharacter(int index)
   {
      // Characters use the raw index, with no positive and negative pairing.
      long newIndex = sampling.value(index);
      
      // offsets the value to start at ' ' 
      int ascii = (int) ((newIndex + 65) % 95) + 32;
      
      return (char)ascii;
   }
   
   private boolean generateBoolean(int index)
   {
      // Odd indices give true. Zero and even indices give false, so index 0 yields false rather
      // than null.
      if (index % 2 == 1)
      {
         return true;
      }
      else // even and zero
      {
         return false;
      }
   }
   
   @SuppressWarnings("unchecked")
   public <T> T getValue(Class<T> type, int index) throws InstantiationException 
   {
      T result;
      
      // Primitive and boxed requests alike receive a boxed value.
      switch (keyMap.get(type))
      {
      case BYTE: result = (T) new Byte(generateByte(index)); break;
      case BOOLEAN: result = (T) new Boolean(generateBoolean(index)); break;
      case CHARACTER: result = (T) new Character(generateCharacter(index)); break;
      case SHORT: result = (T) new Short(generateShort(index)); break;
      case INTEGER: result = (T) new Integer(generateInteger(index)); break;
      case LONG: result = (T) new Long(generateLong(index)); break;
      case FLOAT: result = (T) new Float(generateFloat(index)); break;
      case DOUBLE: result = (T) new Double(generateDouble(index)); break;
      default: throw new InstantiationException("Type is not a primtive type: " + type.getSimpleName());
      }
      
      return result;
   }
   
   public <T> boolean canCreate(Class<T> type)
   {
      return keyMap.containsKey(type);
   }
   
   @Override
   public void reset()
   {
      // Until the first reset, the Fibonacci sampling set above is used, whatever the settings
      // say.
      sampling = getSettings().getSampling();
   }
}
