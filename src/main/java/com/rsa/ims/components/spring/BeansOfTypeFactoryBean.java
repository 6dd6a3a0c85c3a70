/*
 * Gathers every bean of the configured type from the owning bean factory and exposes them as one
 * collection, sorted by OrderComparator. Spring calls setBeanFactory to supply the factory, and
 * the setters fix the type and the lookup flags. Because isSingleton returns true, the container
 * calls getObject once and reuses that list.
 */
package com.rsa.ims.components.spring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.core.OrderComparator;

public class BeansOfTypeFactoryBean implements FactoryBean<Collection<?>>, BeanFactoryAware {
	private ListableBeanFactory beanFactory;
	private Class<?> interfaceType;
	private boolean includePrototypes = true;
	private boolean includeFactoryBeans = false;
	
	@Override
	public void setBeanFactory(BeanFactory beanFactory) {
		// The cast requires a listable factory, because getObject needs getBeansOfType.
		this.beanFactory = (ListableBeanFactory) beanFactory;
	}
	
	/**
	 * Allow prototype beans to be located.
	 */
	public void setIncludePrototypes(boolean includePrototypes) {
		this.includePrototypes = includePrototypes;
	}
	
	/**
	 * Allow factories for objects to be located.
	 */
	public void setIncludeFactoryBeans(boolean includeFactoryBeans) {
		this.includeFactoryBeans = includeFactoryBeans;
	}
	
	/**
	 * The interface that classes must implement to be collected.
	 */
	public void setInterfaceType(Class<?> c) {
		this.interfaceType = c;
	}

	public Collection<?> getObject() throws Exception {
		// The two flags are passed as getBeansOfType's includeNonSingletons and allowEagerInit
		// arguments, in that order.
		Map<String, ?> beans = this.beanFactory.getBeansOfType(interfaceType, includePrototypes, includeFactoryBeans);
		List<Object> list = new ArrayList<Object>();
		list.addAll(beans.values());
		// Ordered beans come first by ascending order value, and the others keep lowest
		// precedence.
		OrderComparator.sort(list);
    	return list;
	}

	public Class<?> getObjectType() {
		return Collection.class;
	}

	public boolean isSingleton() {
		return true;
	}
}
