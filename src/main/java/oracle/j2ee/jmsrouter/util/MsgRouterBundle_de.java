/*
 * Supplies the German texts for the JMS router's messages as a ListResourceBundle that maps each
 * code of the form "J2EE JMS" plus four digits to a string. The German locale reaches this class
 * through the "_de" suffix that ResourceBundle.getBundle appends to a bundle's base name. When
 * asked for a key, the ResourceBundle machinery calls getContents and indexes the returned
 * key/value pairs. Codes fall into ranges by hundreds: 80xx for lifecycle and job events, 82xx to
 * 84xx for lookup, property, transaction, messaging and admin errors, 85xx for MBean operation and
 * parameter descriptions, 86xx for JMS API errors, 87xx for MBean attributes, 88xx for scheduler
 * errors, and 89xx for router engine errors and state tracing.
 */
package oracle.j2ee.jmsrouter.util;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the only thing this class has to do is return its key/value
 * pairs from getContents. ListResourceBundle builds its lookup table from those pairs, so callers
 * fetch a text with getString and a code such as "J2EE JMS8007". If getBundle set a parent bundle,
 * any code missing here is looked up in that parent.
 */
public class MsgRouterBundle_de extends ListResourceBundle
{

  /**
   * ListResourceBundle calls this method when it builds its lookup table, and it also stays
   * callable from outside as public. Every call returns the same static array, not a copy, so the
   * bundle and any other caller read the same rows.
   */
  public Object[][] getContents()
  {
    // No array is created per call, so the cost of this method does not depend on the number of
    // entries.
    return s_contents;
  }

  static final Object[][] s_contents = {
    {        "J2EE JMS8000",
             "JMS Router wird gestartet..."       },   
    {        "J2EE JMS8001",
             "JMS Router wird ausgef\u00FChrt..."       },   
    {        "J2EE JMS8002", 
	     "JMS Router wird heruntergefahren."       }, 
    {        "J2EE JMS8003", 
	     "JMS Router wurde gestoppt."       }, 
    {        "J2EE JMS8004", 
	     "Die maximale Anzahl der aktuellen Dequeuer ist {0}"       }, 
    {        "J2EE JMS8005", 
	     "Das Polling-Intervall ist {0} ms."       }, 
    {        "J2EE JMS8006",                
	     "Der Job {0} ({1} --> {2}) wurde hinzugef\u00FCgt."      },   
    {        "J2EE JMS8007",  
	     "Der Job {0} wurde gel\u00F6scht."       },   
    {        "J2EE JMS8008", 
	     "Der Job {0} wurde ge\u00E4ndert."       }, 
    {        "J2EE JMS8009", 
	     "Der Job {0} wurde zur\u00FCckgesetzt."       }, 
    {        "J2EE JMS8010", 
	     "Der Job {0} wurde unterbrochen."       }, 
    {        "J2EE JMS8011", 
	     "Der Job {0} wird fortgesetzt."       }, 
    {        "J2EE JMS8200", 
	     "Fehler beim Suchen von Ressource {0}"       }, 
    {        "J2EE JMS8201", 
	     "Die Ressource {0} hat nicht den erwarteten Typ {1}"       }, 
    {        "J2EE JMS8202", 
	     "Die Klasse {0} hat nicht den erwarteten Typ {1}"       }, 
    {        "J2EE JMS8203", 
	     "Beim Festlegen von Eigenschaft {0} mit Ganzzahl-Wert ist ein Fehler aufgetreten."       }, 
    {        "J2EE JMS8204", 
	     "Beim Festlegen der Eigenschaft ist ein Fehler aufgetreten. {0} muss ein boolescher Wert sein."       }, 
    {        "J2EE JMS8205", 
	     "Wert {0} liegt au\u00DFerhalb des Bereichs: {1}, {2}"       }, 
    {        "J2EE JMS8305", 
	     "Fehler beim Abrufen von Transaktion"       }, 
    {        "J2EE JMS8306", 
	     "Fehler beim Beginn von Transaktion"       }, 
    {        "J2EE JMS8307", 
	     "Fehler beim Commit von Transaktion"       }, 
    {        "J2EE JMS8308", 
	     "Fehler beim Rollback von Transaktion"       }, 
    {        "J2EE JMS8301", 
	     "Fehler beim Empfangen der Nachricht vom Ziel {0}"       }, 
    {        "J2EE JMS8300",  
	     "Fehler beim Senden von Nachricht an Ziel {0}"       },   
    {        "J2EE JMS8302",   
	     "Fehler beim Durchsuchen von Ziel {0}"       },   
    {        "J2EE JMS8303",    
	     "MessageException w\u00E4hrend Array Dequeue von {0}"       },
    {        "J2EE JMS8304", 
	     "RouterException w\u00E4hrend Array Dequeue von {0}"       }, 
    {        "J2EE JMS8309", 
	     "Fehler beim Senden von Nachricht an Exception Queue {0}"       }, 
    {        "J2EE JMS8400", 
	     "Es darf kein bereits vorhandener Job hinzugef\u00FCgt werden: {0}"       }, 
    {        "J2EE JMS8401", 
	     "Es d\u00FCrfen keine schreibgesch\u00FCtzten Parameter f\u00FCr den Job {0} ge\u00E4ndert werden"       }, 
    {        "J2EE JMS8402", 
	     "Es darf kein nicht vorhandener Job ge\u00E4ndert werden: {0}"       }, 
    {        "J2EE JMS8403", 
	     "Es darf kein nicht vorhandener Job entfernt werden: {0}"       }, 
    {        "J2EE JMS8404", 
	     "Admin-Vorgang {0} nicht erfolgreich."       }, 
    {        "J2EE JMS8405",   
	     "Es darf die Queue {0} nicht als Nachrichtenquelle von {1} verwendet werden, die bereits von Job {2} verwendet wird"       },  
    {        "J2EE JMS8406",        
	     "Es darf der Abonnentname {0} nicht f\u00FCr den Job {1} verwendet werden, der bereits von Job {2} verwendet wird"       },  
    {        "J2EE JMS8407",    
	     "Beim Erstellen von JMS-Ziel {0} ist ein Fehler aufgetreten"       },  
    {        "J2EE JMS8408", 
	     "Log Queue f\u00FCr OracleAS JMS Router"       }, 
    {        "J2EE JMS8424", 
	     "Interner Speicher f\u00FCr OracleAS JMS Router"       }, 
    {        "J2EE JMS8409", 
	     "Unterbrechen von Job {0} nicht erfolgreich"       }, 
    {        "J2EE JMS8410", 
	     "Fortsetzen von Job {0} nicht erfolgreich"       }, 
    {        "J2EE JMS8411", 
	     "sourceLogQueue von Job {0} muss f\u00FCr diesen Provider festgelegt werden"       }, 
    {        "J2EE JMS8412", 
	     "targetLogQueue von Job {0} muss f\u00FCr diesen Provider festgelegt werden"       }, 
    {        "J2EE JMS8413",
	     "Wenn useExceptionQueue f\u00FCr den Job {0} festgelegt ist, muss auch exceptionQueue f\u00FCr diesen Provider festgelegt werden"       }, 
    {        "J2EE JMS8414", 
	     "Fehler beim Registrieren von XMLConfigListener"       }, 
    {        "J2EE JMS8420", 
	     "Fehler beim Aufheben der Registrierung von XMLConfigListener"       }, 
    {        "J2EE JMS8415",
	     "Fehler beim Schreiben von XMLConfigElement"       }, 
    { "J2EE JMS8416",
    "Beim Aktualisieren der JMS Router-Konfiguration ist ein Fehler aufgetreten. Es wird die vorherige Konfiguration verwendet." },
    { "J2EE JMS8417", "Der Wert von {0} ist Null" },
    { "J2EE JMS8418", "JMS-Ziel {0} ist nicht vorhanden" },
    { "J2EE JMS8419", "Beim Entfernen von JMS-Ziel {0} ist ein Fehler aufgetreten" },
    { "J2EE JMS8421", "Fehler beim Erstellen der Persistence-Nachricht" },
    { "J2EE JMS8422", "Fehler beim Abrufen der Konfiguration aus der Nachricht" },
    { "J2EE JMS8423", "Fehler beim Suchen des EJB-Timer-Service" },
    { "J2EE JMS8425", "Persistence-Typ {0} wird nicht unterst\u00FCtzt" },




    { "J2EE JMS8500", "OracleAS JMS Router" },

    // mbean descr for router operations
    { "J2EE JMS8507", "F\u00FCgen Sie einen JMS Router-Job hinzu. Es wird ein JMS Router-Auftrag konfiguriert und anschlie\u00DFend der JMS Router dynamisch aktualisiert. Dann wird die XML-Datei aktualisiert." },
    { "J2EE JMS8508", "\u00C4ndern Sie die Attribute eines JMS Router-Jobs. JMS Router wird dynamisch aktualisiert. Dann wird die XML-Datei aktualisiert. Wenn ein Parameter nicht angegeben ist, wird er nicht ge\u00E4ndert." },
    { "J2EE JMS8504", "Ausf\u00FChrung eines JMS Router-Jobs unterbrechen" },
    { "J2EE JMS8506", "Ausf\u00FChrung eines JMS Router-Jobs fortsetzen" },
    { "J2EE JMS8505", "Anzahl der Fehler beim JMS Router-Job auf Null zur\u00FCcksetzen" },
    { "J2EE JMS8509", "JMS Router-Job entfernen" },
    { "J2EE JMS8510", "Konfiguriert bestimmte globale Parameter f\u00FCr den JMS Router. Diese Routine muss nur aufgerufen werden, wenn mindestens ein Parameter festgelegt werden muss." },
    { "J2EE JMS8514", " Nur f\u00FCr interne Verwendung" },

    // parameter descriptions
    { "J2EE JMS8530",  "Der f\u00FCr diesen JMS Router-Job vergebene Name." },
    { "J2EE JMS8531",  "Der JNDI-Speicherort des Ziels, das als Quelle f\u00FCr Nachrichten verwendet werden soll" },
    { "J2EE JMS8532",  "Der JNDI-Speicherort der Connection Factory f\u00FCr den Zugriff auf messageSource" },
    { "J2EE JMS8533",  "Der JNDI-Speicherort des Ziels, das als Ziel f\u00FCr die Nachrichtenpropagierung verwendet wird" },
    { "J2EE JMS8534",  "Der JNDI-Speicherort der Connection Factory f\u00FCr den Zugriff auf messageTarget" },
    { "J2EE JMS8535",  "Der JNDI-Speicherort der Queue, die f\u00FCr das interne Logging von JMS Router f\u00FCr das Quell-Benachrichtigungssystem verwendet wird." },
    { "J2EE JMS8536",  "Der JNDI-Speicherort der Queue, die f\u00FCr das interne Logging von JMS Router f\u00FCr das Ziel-Benachrichtigungssystem verwendet wird." },
    { "J2EE JMS8537",  "Ein Nachrichten-Selector f\u00FCr die messageSource." },
    { "J2EE JMS8538",  "Dieser Parameter stellt den Namen f\u00FCr einen dauerhaften Abonnenten dar, wenn es sich bei der messageSource um ein Topic handelt." },
    { "J2EE JMS8539",  "Der JNDI-Speicherort einer Queue, in die nicht zustellbare Nachrichten platziert werden." },
    { "J2EE JMS8540",  "Dieser Parameter legt fest, wie oft JMS Router versucht, eine Nachricht f\u00FCr diesen Job zuzustellen, bevor die Ausf\u00FChrung des Jobs unterbrochen wird." },    
    { "J2EE JMS8541",  "Wenn in der Nachrichtenquelle keine Nachricht vorhanden ist, stellt dieser Parameter den Mindestwert f\u00FCr die Wartezeit in Sekunden dar, bevor die Nachrichtenquelle erneut durchsucht wird." },
    { "J2EE JMS8542",  "Wenn f\u00FCr den Wert TRUE gilt und eine Exception Queue verf\u00FCgbar ist, werden nicht zustellbare Nachrichten darin platziert." },
    { "J2EE JMS8543",  "Wenn TRUE gilt, wird der Job im deaktivierten Modus hinzugef\u00FCgt." }, 
    { "J2EE JMS8544",  "Wenn TRUE gilt und der Router-Job einen dauerhaften Abonnenten verwendet hat, versucht JMS Router, diesen dauerhaften Abonnenten zu entfernen." },
    { "J2EE JMS8545",  "Die maximale Anzahl gleichzeitig m\u00F6glicher dequeue-Vorg\u00E4nge." },      
    { "J2EE JMS8547",  "Dieser Parameter stellt die Anzahl der Nachrichten dar, die in einer einzelnen Transaktion aus der Queue abgerufen und in die Queue gestellt werden." },      
    { "J2EE JMS8548",  "Die folgenden Eigenschaften werden unterst\u00FCtzt" },      

    // statistics
    { "J2EE JMS8513", "Statusinformationen zu JMS Router" },
    { "J2EE JMS8515", "Status f\u00FCr JMS Router-Jobs" },
    { "J2EE JMS8516", "Liste der JMS Router-Jobs" },

    // messages for error codes dealing with JMS APIs
    {  "J2EE JMS8600", "Der JMS Router unterst\u00FCtzt keine TopicConnectionFactories" },
    {  "J2EE JMS8601", "Es wurde der JMS-Befehl unsubscribe f\u00FCr einen Abonnenten aufgerufen, der nicht vorhanden ist: {0}" },
    {  "J2EE JMS8602", "Fehler beim Entfernen von Abonnent {0}" },
    {  "J2EE JMS8603", "Fehler beim Schlie\u00DFen von JMS {0} f\u00FCr {1}" },
    {  "J2EE JMS8604", "Falscher Connection Factory-Typ f\u00FCr den Vorgang {0}" }, 
    {  "J2EE JMS8605", "Falscher Zieltyp {0} f\u00FCr den Vorgang {1}" },     
    {  "J2EE JMS8606", "Fehler beim Erstellen von Verbindung f\u00FCr Connection Factory {0}" },    
    {  "J2EE JMS8607", "Fehler beim Erstellen von Session f\u00FCr Connection Factory {0}" },    
    {  "J2EE JMS8608", "Fehler beim Erstellen von QueueBrowser f\u00FCr Connection Factory {0}" },    
    {  "J2EE JMS8609", "Fehler beim Erstellen von MessageProducer f\u00FCr Connection Factory {0}" },    
    {  "J2EE JMS8610", "Fehler beim Erstellen von MessageConsumer f\u00FCr Ziel {0}" },   
    {  "J2EE JMS8611", "Fehler beim Konvertieren von Log-Datensatz in JMS-Nachricht: Job-ID = {1}" },    
    {  "J2EE JMS8612", "Fehler beim Konvertieren von JMS-Nachricht in Log-Datensatz: Job-ID = {1}" },    
    {  "J2EE JMS8613", "Abrufen von OracleASjms-Session nicht m\u00F6glich" },  
    {  "J2EE JMS8614", "Falscher Nachrichtentyp f\u00FCr das Ziel" },
    {  "J2EE JMS8619", "Fehler beim Erstellen der JMS-Nachricht" },    
    {  "J2EE JMS8615", "Nachricht in die Queue {0} gestellt: {1}" },  
    {  "J2EE JMS8616", "Nachricht in die OracleAS JMS-Exception Queue gestellt" },  
    {  "J2EE JMS8617", "Dauerhafter Abonnent {0} mit Selector --> {1} <-- auf Topic {2} erstellt" },  

    // MBean properties    
    { "J2EE JMS8700",     "JMS Router - Global" }, 
    { "J2EE JMS8701",     "JMS Router - Jobs" },                                                                     
    { "J2EE JMS8702",     "Job-Statistiken f\u00FCr den JMS Router" },
    { "J2EE JMS8703",     "JMS Router-Status" },
    { "J2EE JMS8705",     "Die Anzahl der konfigurierten Jobs" },
    { "J2EE JMS8720",     "Status des Jobs {0}" },
    { "J2EE JMS8721",     "Anzahl der Nachrichten, die vom Job {0} an die Ziel-Queue propagiert wurden" },
    { "J2EE JMS8722",     "Anzahl der Nachrichten, die vom Job {0} in die Exception Queue verschoben wurden" },
    { "J2EE JMS8723",     "Die Anzahl der nicht erfolgreichen Message Router-Nachrichtenzustellungen f\u00FCr den Job {0}" },
    { "J2EE JMS8724",     "Wenn dieser Job einen Fehlerstatus hat, wird angegeben, wann der Fehler zuletzt aufgetreten ist" },

    // error codes for Scheduler callouts
    { "J2EE JMS8800", "Fehler beim Erstellen von Scheduler-Objekt" },
    { "J2EE JMS8801", "Fehler beim Suchen von Scheduler" },    
    { "J2EE JMS8802", "Fehler beim Senden von Benachrichtigung {0} an Scheduler" },    

    // unexpected scenarios in Router
    { "J2EE JMS8900", "Interner Fehler bei Router Engine: {0}" },
    { "J2EE JMS8901", "Der Router konnte auf {0} f\u00FCr den Job {1} nicht zugreifen" },
    { "J2EE JMS8902", "Der Router konnte den Abonnent f\u00FCr den Job {0} nicht erstellen" },
    { "J2EE JMS8903", "Beim Router sind w\u00E4hrend der Verarbeitung des Jobs {0} Fehler aufgetreten" },
    { "J2EE JMS8904", "Beim Router sind w\u00E4hrend des Recoverys von Job {0} Fehler aufgetreten" },
    { "J2EE JMS8905", "Schreiben von Log-Datensatz f\u00FCr Job {0} nicht erfolgreich." }, 
    { "J2EE JMS8906", 
	  "Lesen von Log-Datens\u00E4tzen nicht erfolgreich." }, 
    { "J2EE JMS8907", 
	  "Unbekannter Log-Datensatztyp: {0}." }, 
    { "J2EE JMS8908", "Der Job {0} ist nicht vorhanden." },
    { "J2EE JMS8909", "Wiederaufnehmen von gel\u00F6schtem Job {0} nicht m\u00F6glich." }, 
    { "J2EE JMS8910", "Unterbrechen von Job {0} nicht erfolgreich." },
    { "J2EE JMS8911", "Entfernen von aktivem Job {0} nicht m\u00F6glich." }, 
    { "J2EE JMS8912", "Entfernen von dauerhaftem Abonnent {0} auf {1} f\u00FCr Job {2} nicht erfolgreich." }, 
    { "J2EE JMS8913", "Bereinigen der sendenden Log-Datens\u00E4tze f\u00FCr den Job {0} nicht erfolgreich." }, 
    { "J2EE JMS8914", "Bereinigen der empfangenden Log-Datens\u00E4tze f\u00FCr den Job {0} nicht erfolgreich." }, 
    { "J2EE JMS8915", "Der Router konnte keine neuen Dequeuer starten." },
    { "J2EE JMS8916", "Fehler beim Rollback einer Transaktion f\u00FCr Job {0}" },
    { "J2EE JMS8917", "Festlegen von Dispatcher-Intervall nicht m\u00F6glich." },

    { "J2EE JMS8918", "Fehlender Log-Datensatz auf der Absenderseite des Jobs {0}" },
    { "J2EE JMS8919", "Fehlender Log-Datensatz auf der Empf\u00E4ngerseite des Jobs {0}" },  
    { "J2EE JMS8920", "Es fehlt eine dauerhafte Nachricht ({0}) aus der Quelle {1} f\u00FCr den Job {2}." },
    { "J2EE JMS8921", "Es fehlt eine nicht dauerhafte Nachricht ({0}) aus der Quelle {1} f\u00FCr den Job {2}." },
    { "J2EE JMS8922", "Unerwartete Sequence-Nummer (deqseq={0} reqseq={1}) f\u00FCr den Job {2}." },
    { "J2EE JMS8923", "Unerwartete Sequence-Nummer (enqseq={0} reqseq={1}) f\u00FCr den Job {2}." },
    { "J2EE JMS8924", "Ung\u00FCltige Nachricht in Dequeue f\u00FCr den Job {0}." },
    { "J2EE JMS8925", "Ung\u00FCltige Nachricht in Enqueue f\u00FCr den Job {0}." },
    { "J2EE JMS8926", "Eine Nachricht war beim Transformations-Callout f\u00FCr den Job {0} nicht erfolgreich." },
    { "J2EE JMS8927", "Eine Nachricht war beim Routing f\u00FCr den Job {0} nicht erfolgreich." },
    { "J2EE JMS8928", "Keine Exception Queue f\u00FCr Job {0} angegeben." },
    { "J2EE JMS8929", "Der Job {0} ist nicht auf die Verwendung der Exception Queue eingestellt." },


    // debug info for various major state changes
    {  "J2EE JMS8930", "Verarbeitung von Job {0} beginnt" },
    {  "J2EE JMS8931", "Fehler bei der Verarbeitung von Job {0}" },
    {  "J2EE JMS8932", "Job {0} erfolgreich verarbeitet" },
    {  "J2EE JMS8933", "Recovery von Job {0} beginnt" },
    {  "J2EE JMS8934", "Recovery von Job {0} erfolgreich ausgef\u00FChrt" },
    {  "J2EE JMS8935", "Job {0} hat kein Dequeue Log und kein Enqueue Log" },
    {  "J2EE JMS8936", "Job {0} hat das Ausgangs-Dequeue Log, jedoch kein Enqueue Log" },
    {  "J2EE JMS8937", "Job {0} hat ein Dequeue Log mit der Sequence-Nummer {1} und ein Enqueue Log mit der Sequence-Nummer {2}" },
    {  "J2EE JMS8938", "Dequeuer hat {0} Meldungen mit {1} Exception Queue-Nachrichten in Anforderung {2} f\u00FCr Job {3} erhalten" },
    {  "J2EE JMS8939", "Der Dequeuer sendet ein Nachrichtenpaket an den Enqueuer f\u00FCr Anforderung {0} des Jobs {1}" },
    {  "J2EE JMS8940", "Der Enqueuer hat die Verarbeitung der Anforderungen {0} f\u00FCr den Job {1} abgeschlossen" },
    {  "J2EE JMS8941", "De Nachricht {0} wurde an die Exception Queue in Anforderung {1} von Job {2} gesendet" },
    {  "J2EE JMS8942", "Der Enqueuer hat den Ausgangs-Enqueue Log Record f\u00FCr den Job {0} erstellt" },
    {  "J2EE JMS8943", "Der Enqueuer hat die Enqueue Log Records f\u00FCr den Job {0} bereinigt" },
    {  "J2EE JMS8944", "Der Enqueuer beginnt mit der Verarbeitung von Anforderung {0} f\u00FCr den Job {1}" },
    {  "J2EE JMS8945", "Der Enqueuer hat {0} Nachrichten an das Ziel f\u00FCr den Job {1} gesendet" },
    {  "J2EE JMS8946", "Der Enqueuer hat die Verarbeitung von Anforderung {0} f\u00FCr den Job {1} beendet" },
    {  "J2EE JMS8947", "Dauerhafter Abonnent {0} mit Selector --> {1} <-- auf Topic {2} f\u00FCr Job {3} erstellt" },  
    {  "J2EE JMS8948", "Dauerhafter Abonnent {0} aus Topic {1} f\u00FCr Job {2} entfernt" },  

    {  "J2EE JMS8949", "Job {0} ist nicht aktiviert" },  
    {  "J2EE JMS8950", "Job {0} ist im inaktiven Modus" },  
    {  "J2EE JMS8951", "Job {0} wird verarbeitet" },  
    {  "J2EE JMS8952", "Job {0} wird wiederhergestellt" },
    {  "J2EE JMS8953", "Polling Timer ist f\u00FCr Job {0} nicht abgelaufen" },
    {  "J2EE JMS8954", "Job {0} ist f\u00FCr die Verarbeitung bereit" },
    {  "J2EE JMS8955", "Recovery Timer ist f\u00FCr Job {0} nicht abgelaufen" },
    {  "J2EE JMS8956", "Job {0} ist f\u00FCr das Recovery bereit" }


  };


}
