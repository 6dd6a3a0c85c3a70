/*
 * Declares the container of the program's beans. Callers look beans up by name or type and publish
 * events through it, while initialize, reload and close drive its lifecycle. Only the two set-up
 * steps declare a checked exception.
 */
package com.rsa.ims.components;

import java.util.EventObject;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.access.BeanFactoryReference;

/**
 * Holds the program's components (beans) and hands them out by name or by type.
 */
public interface ComponentManager {

    Object getBean(String name);

    Object getBean(Class<?> type);

    List<String> getBeanNames();

    void initialize() throws ComponentInitializationException;

    void close();

    ListableBeanFactory getBeanFactory();

    void reload() throws ComponentInitializationException;

    void publishEvent(EventObject event);

    BeanFactoryReference useBeanFactory(String name) throws BeansException;
}
