/*
 * Spring FactoryBean that supplies the CommandTarget for the local node. getObject asks the
 * injected RadiusOCCommandTargetFactory for the target keyed by Global.NODE_HOSTNAME. Because
 * isSingleton returns true, Spring caches the first target it gets. commandTargetFactory must be
 * set before getObject is called.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.command.CommandTarget;
import com.rsa.common.Global;

import org.springframework.beans.factory.FactoryBean;

public class RadiusOCCommandTargetFactoryBean implements FactoryBean<CommandTarget>
{
    private RadiusOCCommandTargetFactory commandTargetFactory;

    @Override
    public CommandTarget getObject() throws Exception
    {
        // Throws a NullPointerException if the factory has not been injected.
        return commandTargetFactory.getCommandTarget(Global.NODE_HOSTNAME);
    }

    @Override
    public Class<?> getObjectType()
    {
        return CommandTarget.class;
    }

    @Override
    public boolean isSingleton()
    {
        return true;
    }

    public RadiusOCCommandTargetFactory getCommandTargetFactory()
    {
        return commandTargetFactory;
    }

    public void setCommandTargetFactory(final RadiusOCCommandTargetFactory commandTargetFactory)
    {
        this.commandTargetFactory = commandTargetFactory;
    }
}
