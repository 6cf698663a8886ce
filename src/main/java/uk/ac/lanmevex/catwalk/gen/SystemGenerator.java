/*
 * Acts as the root generator: it holds the Settings that slave generators read through their root,
 * and each constructor registers one instance of every slave generator as a delegate.
 */
package uk.ac.lanmevex.catwalk.gen;

import uk.ac.lanmevex.catwalk.core.Settings;

public class SystemGenerator extends MasterGenerator
{
   private Settings settings;
   
   public SystemGenerator(Settings settings)
   {
      this.settings = settings;
      addDelegates();
   }
   
   /**
    * Builds default settings around the given class and caps inputs at 50; MetaGenerator returns
    * this class for Class requests.
    */
   public SystemGenerator(Class<?> testClass)
   {
      settings = new Settings();
      settings.setTestClass(testClass);
      settings.setMaxInputs(50);
      addDelegates();
   }
   
   private void addDelegates()
   {
      addDelegate(new MetaGenerator());
      addDelegate(new PlatformGenerator());
      addDelegate(new AbstractGenerator());
      addDelegate(new InterfaceGenerator());
      addDelegate(new EnumGenerator());
      addDelegate(new ArrayGenerator());
      addDelegate(new ObjectGenerator());
      addDelegate(new StringGenerator());
      addDelegate(new ValueGenerator());
   }
   
   public Settings getSettings()
   {
      return settings;
   }
}
