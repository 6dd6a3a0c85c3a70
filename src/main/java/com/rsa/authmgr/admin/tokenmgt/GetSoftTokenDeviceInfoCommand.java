/*
 * Lists the soft token device types that the SoftTokenExporter bean supports, copying each one
 * into a SoftTokenDeviceInfoDTO for the caller. performExecute hands off to the nested Executive,
 * which fetches the device list and fills deviceDescriptors index by index. copyResult and reset
 * touch only that array.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenDeviceInfoDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

/**
 * Get the available device info.
 * 
 */
public final class GetSoftTokenDeviceInfoCommand extends TargetableCommand
{

   static final long serialVersionUID = -6746380865953381997L;

   /**
    * One DTO per supported device, in the order the exporter returned them; null until execute or
    * copyResult runs.
    */
   private SoftTokenDeviceInfoDTO[] deviceDescriptors;

   /** {@inheritDoc} */
   protected byte getCmdCategory()
   {
      return 66;
   }

   /**
    * {@inheritDoc}
    */
   protected byte getTxOption()
   {
      return 0;
   }

   private static final class Executive
   {
      public static void execute(GetSoftTokenDeviceInfoCommand command) throws CommandException, SystemException
      {
         // Here the bean is looked up by its type, not by a name.
         List<SoftTokenDeviceInfo> devices = ComponentUtils.getBean(SoftTokenExporter.class).getSupportedDevices();

         // The array length fixes how many devices are copied.
         command.deviceDescriptors = new SoftTokenDeviceInfoDTO[devices.size()];

         boolean areWeRunning = IssueSoftTokensBatchJobRunner.isNotInitialized();
         int i = 0;
         boolean b = areWeRunning ? false : true;

         // Each pass copies the device at index i; when the flag is set, the loop returns as soon
         // as i reaches the array length, so two devices fill indexes 0 and 1 and the loop stops
         // at i = 2.
         for (;;)
         {
            if (b)
            {
               if (i >= command.deviceDescriptors.length)
               {
                  return;
               }
               b = false;
            }
            SoftTokenDeviceInfo device = devices.get(i);
            // A fresh DTO takes six properties from the device, and any other fields keep whatever
            // the DTO constructor gives them.
            command.deviceDescriptors[i] = new SoftTokenDeviceInfoDTO();
            command.deviceDescriptors[i].setName(device.getName());
            command.deviceDescriptors[i].setBindToDeviceSupported(device.isBindToDeviceSupported());
            command.deviceDescriptors[i].setNicknameSupported(device.isNicknameSupported());
            command.deviceDescriptors[i].setFileFormat(device.getFileFormat());
            command.deviceDescriptors[i].setAlgorithm(device.getAlgorithm());
            command.deviceDescriptors[i].setMaxTokensPerFile(device.getMaxTokensPerFile());
 
            i++;
            b = true;
         }
      }
   }

   /** {@inheritDoc} */
   protected void performExecute() throws CommandException, SystemException
   {
      Executive.execute(this);
   }

   /**
    * {@inheritDoc}
    */
   protected boolean isReadyToCallExecute()
   {
      return true;
   }

   /**
    * {@inheritDoc}
    */
   protected void copyResult(TargetableCommand cmd)
   {
      // Takes the array reference from the other command, so both commands then share the same DTO
      // objects.
      this.deviceDescriptors = ((GetSoftTokenDeviceInfoCommand) cmd).deviceDescriptors;
   }

   /**
    * {@inheritDoc}
    */
   public void reset()
   {
      this.deviceDescriptors = null;
   }

   /**
    * @return the deviceDescriptors
    */
   public SoftTokenDeviceInfoDTO[] getDeviceDescriptors()
   {
      return deviceDescriptors;
   }

   /**
    * @param deviceDescriptors the deviceDescriptors to set
    */
   public void setDeviceDescriptors(SoftTokenDeviceInfoDTO[] deviceDescriptors)
   {
      this.deviceDescriptors = deviceDescriptors;
   }

}
