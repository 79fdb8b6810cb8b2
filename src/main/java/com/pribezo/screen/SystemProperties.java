/*
 * Reads Android system properties by reflection. getInstance builds the single instance on its
 * first call. The constructor looks up the platform's android.os.SystemProperties class and its
 * get(String) method once, and keeps that method in a static field that get then invokes. A
 * missing class, a missing method, a null result or a failed call all come back as an empty
 * string, so get never returns null.
 */
package com.pribezo.screen;

import java.lang.reflect.Method;

public class SystemProperties
{
    private static SystemProperties instance;

    private static Method getMethod;


    private SystemProperties()
    {
        getMethod = findGetMethod(loadClassByName("android.os.SystemProperties"));
    }

    public static SystemProperties getInstance()
    {
        if (instance == null)
            synchronized (SystemProperties.class)
            {
                instance = new SystemProperties();
            }
        return instance;
    }

    private Method findGetMethod(Class spClass)
    {
        Method method = null;
        if (spClass != null)
        {
            try
            {
                method = spClass.getMethod("get", new Class[]{String.class});
            } catch (Exception ex)
            {
                method = null;
            }
        }
        return method;

    }

    private Class loadClassByName(String name)
    {
        Class spClass = null;
        try
        {
            spClass = Class.forName(name);
        } catch (ClassNotFoundException ex)
        {
            try
            {
                // When Class.forName fails, the system class loader is tried before giving up with
                // null.
                spClass = ClassLoader.getSystemClassLoader().loadClass(name);
            } catch (ClassNotFoundException ex1)
            {
                spClass = null;
            }

        }


        return spClass;
    }


    public final String get(String key)
    {
        if (key == null)
            return "";
        String value = "";

        try
        {
            // The receiver is null, so the method is called as a static one. If the method is
            // null, value is null here, and the next line turns that into "".
            value = getMethod != null ? (String) getMethod.invoke(null, key) : null;
            value = value == null ? "" : value.trim();

        } catch (Exception ex)
        {
            value = "";
        }
        return value;
    }


}
