/*
 * Holds one diagnostic message: an ID, a level, the affected object and its name, a problem text
 * with an optional enum behind it, a suggestion and a creation time. Instances come only from the
 * static create methods, which stamp the time and set the ID, and the other fields are filled
 * through setters afterwards. messageToString renders any IMessage, not only this class, as a
 * single line.
 */
package com.torrazo.launcher.model;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;

import java.util.Date;

public final class Message
    implements IMessage
{

    /**
     * Stamps the message with the current time in milliseconds since the epoch; this runs after
     * the field initializers, so it replaces the 0 given below.
     */
    private Message()
    {
        Date date = new Date();
        timestamp = date.getTime();
    }
    
    /**
     * Identical to create: the result has the current time and the given ID, with every other
     * field at its default.
     */
    @Deprecated
    public static Message createInstance(EMessageID messageID)
    {
        Message result = new Message();
        result.setMessageID(messageID);
        return result;
    }
    
    public static Message create(EMessageID messageID)
    {
        Message result = new Message();
        result.setMessageID(messageID);
        return result;
    }
    
    public EMessageLevel getLevel()
    {
        return level;
    }

    public void setLevel(EMessageLevel level)
    {
        this.level = level;
    }

    public EMessageID getMessageID()
    {
        return messageID;
    }

    public void setMessageID(EMessageID messageID)
    {
        this.messageID = messageID;
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public String getProblemDescription()
    {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription)
    {
        this.problemDescription = problemDescription;
    }
    
    /**
     * Records the enum and uses its toString text as the description, so getProblemEnum and
     * getProblemDescription agree.
     */
    public void setProblemDescription(Enum problemEnum)
    {
        setProblemEnum(problemEnum);
        setProblemDescription(problemEnum.toString());
    }
    

    public String getSuggestion()
    {
        return suggestion;
    }

    public void setSuggestion(String suggestion)
    {
        this.suggestion = suggestion;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Concatenates the level and ID toString values in brackets, then name, problem and
     * suggestion, as "[level.id] name: problem, suggestion"; a null message yields an empty
     * string.
     */
    public static String messageToString(IMessage message)
    {
        if (message==null)
        {
            return "";
        }
        else
        {
            String levelString = message.getLevel().toString();
            String messageID = message.getMessageID().toString();
            String objectName = message.getObjectName();
            String problem = message.getProblemDescription();
            String suggestion = message.getSuggestion();
            String s = "[" + levelString + "." + messageID + "] " +
                       objectName + ": " +
                       problem    + ", " +
                       suggestion;
            return s;
        }
    }
    
    public String toString()
    {
        String s = messageToString(this);
        return s;
    }
    
    

    /**
     * The defaults keep a fresh message printable: empty texts rather than null, ID Other and
     * level Error until set.
     */
    private EMessageID messageID = EMessageID.Other;
    private Object     object    = null;
    private long       timestamp = 0;
    private String     objectName         = "";
    private String     problemDescription = "";
    private String     suggestion         = "";
    private EMessageLevel level           = EMessageLevel.Error;

    public Enum getProblemEnum()
    {
        return problemEnum;
    }

    public void setProblemEnum(Enum problemEnum)
    {
        this.problemEnum = problemEnum;
    }

    private Enum problemEnum;
}
