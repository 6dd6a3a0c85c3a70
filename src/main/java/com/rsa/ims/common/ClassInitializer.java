/*
 * Spring bean that, once its properties are set, calls Class.forName on each listed class name,
 * which loads and initializes that class. A null list does nothing, and an unknown name throws
 * ClassNotFoundException.
 */
package com.rsa.ims.common;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;

public class ClassInitializer
    implements InitializingBean
{

    public ClassInitializer()
    {
    }

    public void afterPropertiesSet()
        throws ClassNotFoundException
    {
        if(classes != null)
        {
            for(String cls : classes)
                Class.forName(cls);

        }
    }

    public void setClasses(List<String> classes)
    {
        this.classes = classes;
    }

    private List<String> classes;
}
