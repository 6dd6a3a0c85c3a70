/*
 * Spring FactoryBean that exposes the CommandTarget injected through setCommandTarget as a
 * singleton bean of type CommandTarget. If nothing was injected, getObject returns null.
 */
package com.rsa.ims.command;

import com.rsa.command.CommandTarget;

import org.springframework.beans.factory.FactoryBean;

public class CommandTargetRef
    implements FactoryBean
{

    public CommandTargetRef()
    {
    }

    public void setCommandTarget(CommandTarget commandTarget)
    {
        this.commandTarget = commandTarget;
    }

    public Object getObject()
        throws Exception
    {
        return commandTarget;
    }

    public Class<CommandTarget> getObjectType()
    {
        return CommandTarget.class;
    }

    public boolean isSingleton()
    {
        return true;
    }

    private CommandTarget commandTarget;
}
