package oracle.j2ee.jmsrouter.util;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by appending the language suffix _es to the base name
 * MsgRouterBundle in this package when the requested locale's language is Spanish. A key that is
 * not in this table is looked up in whatever parent bundle getBundle chained behind it, so a
 * message can be left out here without breaking lookups as long as a parent supplies it.
 */
public class MsgRouterBundle_es extends ListResourceBundle {
  /**
   * ListResourceBundle calls this to get its key and value pairs and builds its own lookup map
   * from them, so the position of a row in the table has no effect on lookup. Each inner array
   * must hold exactly a String key followed by a non-null value. The library documents a
   * NullPointerException when a key or value is null, so a half-written row breaks loading rather
   * than a single message.
   */
  public Object[][] getContents() {
    // The static array itself is returned, not a copy. Every instance of this class therefore
    // reads the same table, and a caller that wrote into the returned array would change what
    // later-loaded bundles see.
    return s_contents;
  }

  /**
   * Keys are matched exactly, including the single space in "J2EE JMS", so a caller must build the
   * same string. Rows are grouped loosely by number range rather than sorted; 8305 to 8308, for
   * example, come before 8300 to 8304. As a traced example, formatting the value of "J2EE JMS8006"
   * with MessageFormat and the arguments J1, A and B turns "Se ha agregado el trabajo {0} ({1} -->
   * {2})." into "Se ha agregado el trabajo J1 (A --> B).". Any new value that contains a single
   * quote and is passed to MessageFormat must double that quote, or the text after it is taken
   * literally.
   */
  static final Object[][] s_contents = 
    {
      {"J2EE JMS8000", "JMS Router se est\u00e1 inicializando..."} ,
      {"J2EE JMS8001", "JMS Router se est\u00e1 ejecutando."} ,
      {"J2EE JMS8002", "JMS Router se est\u00e1 cerrando."} ,
      {"J2EE JMS8003", "JMS Router est\u00e1 parado."} ,
      {"J2EE JMS8004", "El n\u00famero m\u00e1ximo de elementos de eliminaci\u00f3n de cola actuales est\u00e1 definido en {0}"} ,
      {"J2EE JMS8005", "El intervalo de sondeo est\u00e1 definido en {0} ms."} ,
      {"J2EE JMS8006", "Se ha agregado el trabajo {0} ({1} --> {2})."} ,
      {"J2EE JMS8007", "Se ha suprimido el trabajo {0}."} , 
      {"J2EE JMS8008", "Se ha modificado el trabajo {0}."} ,      
      {"J2EE JMS8009", "Se ha restablecido el trabajo {0}."} ,
      {"J2EE JMS8010", "Se ha puesto en pausa el trabajo {0}."} ,
      {"J2EE JMS8011", "Se ha reanudado el trabajo {0}."} ,             
      {"J2EE JMS8200", "Error al buscar el recurso {0}"} ,
      {"J2EE JMS8201", "El recurso {0} no es del tipo esperado, {1}"},
      {"J2EE JMS8202", "La clase, {0}, no es del tipo esperado, {1}"},
      {"J2EE JMS8203", "Se ha producido un error al definir la propiedad con el valor int {0}."} ,
      {"J2EE JMS8204", "Se ha producido un error al definir la propiedad. {0} debe tener un valor booleano."} ,
      {"J2EE JMS8205", "El valor, {0}, est\u00e1 fuera de rango: {1}, {2}"} ,
      {"J2EE JMS8305", "Error al obtener la transacci\u00f3n"} ,
      {"J2EE JMS8306", "Error al iniciar la transacci\u00f3n"} ,
      {"J2EE JMS8307", "Error al confirmar la transacci\u00f3n"} ,
      {"J2EE JMS8308", "Error al realizar el rollback de la transacci\u00f3n"} ,
      {"J2EE JMS8301", "Error al recibir el mensaje del destino {0}"},
      {"J2EE JMS8300", "Error al enviar el mensaje al destino {0}"},
      {"J2EE JMS8302", "Error al examinar el destino {0}"},
      {"J2EE JMS8303", "Se ha producido una excepci\u00f3n de mensaje al quitar la matriz de la cola {0}"},
      {"J2EE JMS8304", "Se ha producido una excepci\u00f3n de enrutador al quitar la matriz de la cola {0}"},
      {"J2EE JMS8309", "Error al enviar el mensaje a la cola de excepciones {0}"},
      {"J2EE JMS8400", "Intento no v\u00e1lido de agregar un trabajo que ya existe: {0}" } , 
      {"J2EE JMS8401", "Intento no v\u00e1lido de modificar los par\u00e1metros inalterables para el trabajo {0}" } , 
      {"J2EE JMS8402", "Intento no v\u00e1lido de modificar un trabajo que no existe: {0}" } ,
      {"J2EE JMS8403", "Intento no v\u00e1lido de eliminar un trabajo que no existe: {0}" } ,
      {"J2EE JMS8404", "Fallo de operaci\u00f3n administrativa, {0}." } ,
      {"J2EE JMS8405", "Intento no v\u00e1lido de utilizar la cola, {0}, como origen del mensaje de {1} que ya est\u00e1 utilizando el trabajo {2}" } , 
      {"J2EE JMS8406", "Intento no v\u00e1lido de utilizar el nombre del suscriptor {0} para el trabajo {1} que ya est\u00e1 utilizando el trabajo {2}" } , 
      {"J2EE JMS8407", "Se ha producido un error al crear el destino de JMS {0}" } , 
     
      {"J2EE JMS8408", "Cola de Log de OracleAS JMS Router" } ,
      {"J2EE JMS8424", "Almacenamiento Interno de OracleAS JMS Router" } ,

      {"J2EE JMS8409", "Fallo al realizar una pausa en el trabajo {0}"} ,
      {"J2EE JMS8410", "Fallo al reanudar el trabajo {0}"} ,
      {"J2EE JMS8411", "Se debe definir sourceLogQueue del trabajo {0} para este proveedor"} ,
      {"J2EE JMS8412", "Se debe definir targetLogQueue del trabajo {0} para este proveedor"} ,
      {"J2EE JMS8413", "Si useExceptionQueue est\u00e1 definido para el trabajo {0}, tambi\u00e9n se debe definir exceptionQueue para este proveedor"} ,
      {"J2EE JMS8414", "Se ha producido un error al registrar XMLConfigListener"} ,
      {"J2EE JMS8420", "Se ha producido un error al anular el registro de XMLConfigListener"} ,
      {"J2EE JMS8415", "Se ha producido un error al escribir XMLConfigElement"} ,
      {"J2EE JMS8416", "Se ha producido un error al actualizar la configuraci\u00f3n de JMS Router. Se utilizar\u00e1 la configuraci\u00f3n anterior."} ,
      {"J2EE JMS8417", "El valor de {0} es nulo"} ,
      {"J2EE JMS8418", "No existe el destino de JMS {0}"},
      {"J2EE JMS8419", "Se ha producido un error al eliminar el destino de JMS {0}"} ,
      {"J2EE JMS8421", "Se ha producido un error al crear el mensaje de persistencia"} ,
      {"J2EE JMS8422", "Se ha producido un error al recuperar la configuraci\u00f3n del mensaje"} ,
      {"J2EE JMS8423", "Se ha producido un error al consultar el servicio de temporizador de EJB"} ,
      {"J2EE JMS8425", "El tipo de persistencia {0} no est\u00e1 soportado"} ,
      
      {"J2EE JMS8500", "OracleAS JMS Router"} ,
      {"J2EE JMS8507", "Agregar un trabajo de JMS Router. Configura un trabajo de JMS Router, actualiza JMS Router din\u00e1micamente y actualiza el archivo XML."} ,
      {"J2EE JMS8508", "Modificar los atributos de un trabajo de JMS Router. Actualiza JMS Router din\u00e1micamente y actualiza el archivo XML. Si no se especifica un par\u00e1metro, no se modificar\u00e1."} ,
      {"J2EE JMS8504", "Suspender la ejecuci\u00f3n de un trabajo de JMS Router"} ,
      {"J2EE JMS8506", "Reanudar la ejecuci\u00f3n de un trabajo de JMS Router"} ,
      {"J2EE JMS8505", "Restablecer el n\u00famero de fallos del trabajo de JMS Router en cero"} ,
      {"J2EE JMS8509", "Eliminar un trabajo de JMS Router"} ,
      {"J2EE JMS8510", "Configura determinados par\u00e1metros globales de JMS Router. S\u00f3lo es necesario llamar esta rutina si se debe definir al menos uno de los par\u00e1metros."} ,
      {"J2EE JMS8514", " S\u00f3lo para uso interno" } ,

      {"J2EE JMS8530", "Nombre proporcionado a este trabajo de JMS Router."} ,
      {"J2EE JMS8531", "Ubicaci\u00f3n JNDI de destino que se utilizar\u00e1 como origen de los mensajes"} ,
      {"J2EE JMS8532", "Ubicaci\u00f3n JNDI de la f\u00e1brica de conexiones que se utilizar\u00e1 para acceder al origen del mensaje"} ,
      {"J2EE JMS8533", "Ubicaci\u00f3n JNDI del destino que se utilizar\u00e1 como destino de la propagaci\u00f3n de mensajes"} ,
      {"J2EE JMS8534", "Ubicaci\u00f3n JNDI de la f\u00e1brica de conexiones que se utilizar\u00e1 para acceder al destino del mensaje"} ,
      {"J2EE JMS8535", "Ubicaci\u00f3n JNDI de la cola que se utilizar\u00e1 en el registro interno de JMS Router para el sistema de mensajes de origen."} ,
      {"J2EE JMS8536", "Ubicaci\u00f3n JNDI de la cola que se utilizar\u00e1 en el registro interno de JMS Router para el sistema de mensajes de destino."} ,
      {"J2EE JMS8537", "Selector de mensajes para el origen del mensaje."} , 
      {"J2EE JMS8538", "Este par\u00e1metro representa el nombre de un suscriptor duradero que se utilizar\u00e1 si el origen del mensaje es un Tema."} ,
      {"J2EE JMS8539", "Ubicaci\u00f3n JNDI de la cola en la que se colocar\u00e1n los mensajes no entregados."} ,
      {"J2EE JMS8540", "Este par\u00e1metro representa las veces que JMS Router intentar\u00e1 entregar un mensaje para este trabajo antes de suspender su ejecuci\u00f3n."} ,
      {"J2EE JMS8541", "Si no hay ning\u00fan mensaje presente en el origen del mensaje, este par\u00e1metro representa el tiempo m\u00ednimo en segundos que se esperar\u00e1 antes de volver a comprobar el origen del mensaje."} ,
      {"J2EE JMS8542", "Si el valor se define en true y hay disponible una cola de excepciones, los mensajes no entregados se colocar\u00e1n en dicha cola."} ,
      {"J2EE JMS8543", "Si es true, se agregar\u00e1 el trabajo en el modo desactivado."} ,
      {"J2EE JMS8544", "Si es true y el trabajo del enrutador ha utilizado un suscriptor duradero, JMS Router intentar\u00e1 eliminarlo."} ,
      {"J2EE JMS8545", "Simultaneidad m\u00e1xima posible para las operaciones de eliminaci\u00f3n de cola."} ,
      {"J2EE JMS8547", "Este par\u00e1metro representa el n\u00famero de mensajes que se eliminan de la cola y se ponen en la cola en una sola transacci\u00f3n."} ,
      {"J2EE JMS8548", "Las siguientes propiedades est\u00e1n soportadas"} ,

      {"J2EE JMS8513", "Informaci\u00f3n de Estado de JMS Router" } ,
      {"J2EE JMS8515", "Estado de trabajos de JMS Router" } ,
      {"J2EE JMS8516", "Lista de trabajos de JMS Router" } ,
      
      {"J2EE JMS8600", "JMS Router no soporta TopicConnectionFactories"},
      {"J2EE JMS8601", "Se ha llamado a la anulaci\u00f3n de suscripci\u00f3n de JMS para un suscriptor que no existe: {0}"},
      {"J2EE JMS8602", "Error al eliminar el suscriptor {0}"},
      {"J2EE JMS8603", "Se ha producido un error al cerrar JMS {0} para {1}"},
      {"J2EE JMS8604", "Tipo de f\u00e1brica de conexiones incorrecto para la operaci\u00f3n: {0}"},
      {"J2EE JMS8605", "Tipo de destino incorrecto, {0}, para la operaci\u00f3n: {1}"},
      {"J2EE JMS8606", "Error al crear Connection para la f\u00e1brica de conexiones {0}"},
      {"J2EE JMS8607", "Error al crear Session para la f\u00e1brica de conexiones {0}"},
      {"J2EE JMS8608", "Error al crear QueueBrowser para la f\u00e1brica de conexiones {0}"},
      {"J2EE JMS8609", "Error al crear MessageProducer para la f\u00e1brica de conexiones {0}"},
      {"J2EE JMS8610", "Error al crear MessageConsumer para el destino {0}"},
      {"J2EE JMS8611", "Error al convertir el registro de log en mensaje de JMS: identificador de trabajo = {1}"},
      {"J2EE JMS8612", "Error al convertir el mensaje de JMS en registro de log: identificador de trabajo = {1}"},
      {"J2EE JMS8613", "No se ha podido obtener la sesi\u00f3n de OracleASjms"},
      {"J2EE JMS8614", "Tipo de mensaje err\u00f3neo para el destino"},
      {"J2EE JMS8619", "Se ha producido un error al crear el mensaje de JMS"},
      {"J2EE JMS8615", "Mensaje en cola para {0}: {1}"},
      {"J2EE JMS8616", "Mensaje en cola para la cola de excepciones de Oracle AS JMS"},
      {"J2EE JMS8617", "Se ha creado el suscriptor duradero {0} con el selector --> {1} <-- en el tema {2}"},
     
      {"J2EE JMS8700", "JMS Router Global" } ,
      {"J2EE JMS8701", "Trabajos de JMS Router" } ,
      {"J2EE JMS8702", "Estad\u00edsticas de trabajo de JMS Router" } ,
      {"J2EE JMS8703", "Estado de JMS Router" } ,
      {"J2EE JMS8705", "N\u00famero de trabajos configurados" } ,
      
      {"J2EE JMS8720", "Estado del trabajo {0}" },
      {"J2EE JMS8721", "N\u00famero de mensajes propagados a la cola de destino por el trabajo {0}" },
      {"J2EE JMS8722", "N\u00famero de mensajes movidos a la cola de excepciones por el trabajo {0}" },
      {"J2EE JMS8723", "N\u00famero de veces que JMS Router no ha podido entregar un mensaje para el trabajo {0}" },
      {"J2EE JMS8724", "Si este trabajo est\u00e1 en estado de error, hora en que se produjo el \u00faltimo error" },
     
      {"J2EE JMS8800", "Error al crear el objeto del planificador"},
      {"J2EE JMS8801", "Error al consultar el planificador"},
      {"J2EE JMS8802", "Error al enviar la notificaci\u00f3n, {0}, al planificador"},

      {"J2EE JMS8900", "Error interno del motor del enrutador: {0}"},
      {"J2EE JMS8901", "Fallo del enrutador al acceder a {0} para el trabajo: {1}"},
      {"J2EE JMS8902", "Fallo del enrutador al crear el suscriptor para el trabajo: {0}"},
      {"J2EE JMS8903", "El enrutador ha encontrado errores al procesar el trabajo: {0}"},
      {"J2EE JMS8904", "El enrutador ha encontrado errores al recuperar el trabajo: {0}"},
      {"J2EE JMS8905", "Fallo al escribir un registro de log para el trabajo: {0}."},
      {"J2EE JMS8906", "Fallo al leer los registros de log."},
      {"J2EE JMS8907", "Tipo de registro de log no reconocido: {0}."},
      {"J2EE JMS8908", "El trabajo {0} no existe."},
      {"J2EE JMS8909", "No se ha podido reanudar el trabajo suprimido {0}."},
      {"J2EE JMS8910", "Fallo al realizar una pausa en el trabajo {0}."},
      {"J2EE JMS8911", "No se ha podido eliminar el trabajo activo {0}."},
      {"J2EE JMS8912", "Fallo al eliminar el suscriptor duradero {0} en {1} para el trabajo {2}."},
      {"J2EE JMS8913", "Fallo al limpiar los registros de log de env\u00edo para el trabajo {0}."},
      {"J2EE JMS8914", "Fallo al limpiar los registros de log de recepci\u00f3n para el trabajo {0}."},
      {"J2EE JMS8915", "Fallo del enrutador al iniciar nuevos elementos de eliminaci\u00f3n de cola."},
      {"J2EE JMS8916", "Error al realizar el rollback de una transacci\u00f3n para el trabajo {0}"},
      {"J2EE JMS8917", "No se ha podido definir el intervalo de distribuidor."},
      {"J2EE JMS8918", "Falta registro de log en el env\u00edo para el trabajo {0}"},
      {"J2EE JMS8919", "Falta registro de log en la recepci\u00f3n para el trabajo {0}"},
      {"J2EE JMS8920", "Falta un mensaje persistente ({0}) del origen {1} para el trabajo {2}."},
      {"J2EE JMS8921", "Falta un mensaje no persistente ({0}) del origen {1} para el trabajo {2}."},
      {"J2EE JMS8922", "N\u00famero de secuencia inesperado (deqseq={0} reqseq={1}) para el trabajo {2}."},
      {"J2EE JMS8923", "N\u00famero de secuencia inesperado (enqseq={0} reqseq={1}) para el trabajo {2}."},
      {"J2EE JMS8924", "Se ha encontrado un mensaje err\u00f3neo al eliminar de la cola el trabajo {0}."},
      {"J2EE JMS8925", "Se ha encontrado un mensaje err\u00f3neo al poner en la cola el trabajo {0}."},
      {"J2EE JMS8926", "Fallo de mensaje en llamada de transformaci\u00f3n para el trabajo {0}."},
      {"J2EE JMS8927", "Fallo de mensaje en direccionamiento para el trabajo {0}."},
      {"J2EE JMS8928", "No se ha especificado ninguna cola de excepciones para el trabajo {0}."},
      {"J2EE JMS8929", "El trabajo {0} no est\u00e1 definido para utilizar una cola de excepciones."},
      {"J2EE JMS8930", "Iniciando el procesamiento de trabajo {0}"},
      {"J2EE JMS8931", "Se ha producido un fallo al procesar el trabajo {0}"},
      {"J2EE JMS8932", "Procesamiento de trabajo correcto {0}"},
      {"J2EE JMS8933", "Iniciando la recuperaci\u00f3n del trabajo {0}"},
      {"J2EE JMS8934", "Recuperaci\u00f3n de trabajo correcta {0}"},
      {"J2EE JMS8935", "El trabajo {0} no tiene log de eliminaci\u00f3n de cola ni log de puesta en cola"},
      {"J2EE JMS8936", "El trabajo {0} tiene el log de eliminaci\u00f3n de cola inicial pero ning\u00fan log de puesta en cola"},
      {"J2EE JMS8937", "El trabajo {0} tiene un log de eliminaci\u00f3n de cola con n\u00famero de secuencia = {1} y un log de puesta en cola con n\u00famero de secuencia = {2}"},
      {"J2EE JMS8938", "El elemento de eliminaci\u00f3n de cola ha recibido {0} mensajes con {1} mensajes de cola de excepciones en la solicitud {2} para el trabajo {3}"},
      {"J2EE JMS8939", "El elemento de eliminaci\u00f3n de cola est\u00e1 enviando un paquete de mensajes al elemento de puesta en cola para solicitar {0} del trabajo {1}"},
      {"J2EE JMS8940", "El elemento de puesta en cola ha terminado de procesar la solicitud {0} del trabajo {1}"},
      {"J2EE JMS8941", "Se ha enviado el mensaje {0} a la cola de excepciones en la solicitud {1} del trabajo {2}"},
      {"J2EE JMS8942", "El elemento de puesta en cola ha creado el registro log de puesta en cola inicial para el trabajo {0}	"},
      {"J2EE JMS8943", "El elemento de puesta en cola ha limpiado los registros log de puesta en cola para el trabajo {0}"},
      {"J2EE JMS8944", "El elemento de puesta en cola est\u00e1 empezando a procesar la solicitud {0} para el trabajo {1}"},
      {"J2EE JMS8945", "El elemento de puesta en cola ha enviado {0} mensajes al destino del trabajo {1}"},
      {"J2EE JMS8946", "El elemento de puesta en cola ha terminado de procesar la solicitud {0} para el trabajo {1}"},
      {"J2EE JMS8947", "Se ha creado el suscriptor duradero {0} con el selector --> {1} <-- en el tema {2} para el trabajo {3}"},
      {"J2EE JMS8948", "Se ha eliminado el suscriptor duradero {0} del tema {1} para el trabajo {2}"},
      {"J2EE JMS8949", "El trabajo {0} no est\u00e1 activado"},
      {"J2EE JMS8950", "El trabajo {0} est\u00e1 en modo desactivado"},
      {"J2EE JMS8951", "Se est\u00e1 procesando el trabajo {0}"},
      {"J2EE JMS8952", "Se est\u00e1 recuperando el trabajo {0}"},
      {"J2EE JMS8953", "El tiempo de sondeo para el trabajo {0} no ha vencido"},
      {"J2EE JMS8954", "El trabajo {0} est\u00e1 preparado para su procesamiento"},
      {"J2EE JMS8955", "El tiempo de recuperaci\u00f3n para el trabajo {0} no ha vencido"},
      {"J2EE JMS8956", "El trabajo {0} est\u00e1 preparado para su recuperaci\u00f3n"},

    };

}
